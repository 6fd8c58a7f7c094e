package com.weibo.sdk.android;

/**
 * Stands in for the Weibo SDK's error of a sign-in or an API call.
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

}
