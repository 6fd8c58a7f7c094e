/*
 * Persists a Weibo access token in a fixed SharedPreferences file under the keys token and
 * expiresTime, and rebuilds it from there. Reading with nothing stored gives an empty token with
 * expiry 0 instead of null.
 */
package com.calranex.ring.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class TokenStore {

	public static Oauth2AccessToken readToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();		
		SharedPreferences prefs = context.getSharedPreferences("com.nmhai.qms.fm.token", Context.MODE_APPEND);
		token.setToken(prefs.getString("token", ""));
		token.setExpiresTime(prefs.getLong("expiresTime", 0));
		return token;
	}
	
	public static void saveToken(Context context, Oauth2AccessToken token) {
		SharedPreferences prefs = context.getSharedPreferences("com.nmhai.qms.fm.token", Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		// commit writes synchronously before returning.
		editor.commit();
	}
	
}
