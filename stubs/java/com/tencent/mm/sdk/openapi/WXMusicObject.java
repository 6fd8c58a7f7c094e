package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's music of a message: the page of the music and its audio.
 */
public class WXMusicObject {
	public String musicUrl;
	public String musicDataUrl;
}
