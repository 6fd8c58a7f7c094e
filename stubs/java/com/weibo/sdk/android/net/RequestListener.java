package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * Stands in for the Weibo SDK's listener of an API call. Each call ends in exactly one of these.
 */
public interface RequestListener {
	void onComplete(String response);
	void onIOException(IOException e);
	void onError(WeiboException e);
}
