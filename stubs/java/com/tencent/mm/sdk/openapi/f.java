package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's handler of what WeChat sends back (the obfuscated name f, as the
 * app calls it): a request from WeChat, or the response to a message sent to it.
 */
public interface f {
	void a(a req);
	void a(b resp);
}
