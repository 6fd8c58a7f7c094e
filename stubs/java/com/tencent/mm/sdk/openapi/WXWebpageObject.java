package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's web page of a message.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
