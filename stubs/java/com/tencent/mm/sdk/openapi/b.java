package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's base of a response from WeChat (the obfuscated name b, as the
 * app calls it).
 */
public class b {

	/**
	 * The error code, 0 on success.
	 */
	public int a;

}
