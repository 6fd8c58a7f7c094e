package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's message: a web page or a piece of music, with a title, a
 * description and a thumbnail.
 */
public class WXMediaMessage {

	public final Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject webpage) {
		mediaObject = webpage;
	}

	public WXMediaMessage(WXMusicObject music) {
		mediaObject = music;
	}

}
