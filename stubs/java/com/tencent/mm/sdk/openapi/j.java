package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's request that sends a message (the obfuscated name j, as the app
 * calls it).
 */
public class j {

	/**
	 * The transaction that names this request.
	 */
	public String a_3;

	public WXMediaMessage b;

	/**
	 * Where to send: 0 a chat, 1 the Moments.
	 */
	public int c;

}
