package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the Weibo SDK's entry object, and acts as the sign-in service. No account is
 * signed in until a test stores one with storeAccount. authorize then hands that account's token
 * to the listener; with no account it reports the failure.
 */
public class Weibo {

	public static boolean isWifi = false;

	private static Weibo instance;

	private static String accountToken;
	private static String accountExpiresIn;

	/**
	 * The key and the address name the app to the real service. This stand-in signs in without a
	 * server, so it keeps neither.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if(instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/**
	 * Test hook: signs an account in, with its access token and its lifetime in seconds (as a
	 * string, the way the sign-in answer carries it). A null token signs it out again.
	 */
	public static void storeAccount(String accessToken, String expiresIn) {
		accountToken = accessToken;
		accountExpiresIn = expiresIn;
	}

	public void authorize(Activity activity, WeiboAuthListener listener) {
		if(accountToken == null) {
			listener.onWeiboException(new WeiboException("no Weibo account is signed in"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", accountToken);
		values.putString("expires_in", accountExpiresIn);
		listener.onComplete(values);
	}

}
