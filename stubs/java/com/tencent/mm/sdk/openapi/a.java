package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's base of a request from WeChat (the obfuscated name a, as the app
 * calls it).
 */
public abstract class a {

	/**
	 * The kind of request.
	 */
	public abstract int a();

}
