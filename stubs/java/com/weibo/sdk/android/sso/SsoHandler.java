package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Stands in for the Weibo SDK's single sign-on handler. It signs in through the same service as
 * Weibo.authorize, which answers at once.
 */
public class SsoHandler {

	private final Activity activity;
	private final Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		weibo.authorize(activity, listener);
	}

	/**
	 * The sign-in answers inside authorize and starts no screen, so no activity result belongs to
	 * it.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

}
