/*
 * Coordinates Weibo login and posting through shared static state: the current Activity and the
 * access token are static, and login keeps one lazily created instance. Construction restores a
 * saved token and marks the manager authorized if that token is still valid. It also chooses SSO
 * or dialog login depending on whether the SsoHandler class can be loaded. AuthListenerAdapter
 * updates the token and flag after a login, dispatchActivityResult routes activity results to the
 * SSO handler, and the posting methods use the static token directly.
 */
package com.calranex.ring.sina;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

public class WeiboShareManager {

	/**
	 * Static so that AuthListenerAdapter and the static posting methods can reach them without an
	 * instance; each login call replaces activity.
	 */
	public static Activity activity = null;
	public static Oauth2AccessToken accessToken;
	
	private Weibo weibo;
	private SsoHandler ssoHandler = null;
	private WeiboAuthListener authListener = null;
	private boolean ssoSupported = false;
	public  boolean authorized = false; 
	
	/**
	 * Package-visible so AuthListenerAdapter can notify it; it may be null, which that adapter
	 * checks.
	 */
	ShareListener callback = null;
	
	private static WeiboShareManager instance;
	
	public WeiboShareManager(Activity activity, ShareListener callback) {
		this.callback = callback;
		
		// 检查是否支持SSO授权
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html");
		ssoSupported = isSsoAvailable();		
		authListener = new AuthListenerAdapter(this);
		
		// 还原授权信息
		restoreSession(activity, authListener);
	}
	
	public static void login(Activity activity, final LoginCallback callback) {
		if(instance == null) {
			// The constructor gets a null callback; the adapter is set right after, before any
			// authorization starts.
			instance = new WeiboShareManager(activity, null);
		} else {
			instance.setActivity(activity);
		}
		instance.setCallback(new ShareCallbackAdapter(callback));
		// An instance already flagged authorized reports success at once without opening any login
		// UI.
		if(instance.isAuthorized()) {
			callback.onLoginResult(true);
		} else {
			instance.authorize();
		}
	}
	
	private void restoreSession(Activity activity, WeiboAuthListener authListener) {
		// 还原授权信息
		WeiboShareManager.activity = activity;		
		this.authListener = authListener;
		accessToken = TokenStore.readToken(WeiboShareManager.activity);		
		// 检查令牌值
		if(accessToken.isSessionValid()) {
			authorized = true;
			Weibo.isWifi = Utility.isWifi(WeiboShareManager.activity);
		}
	}
	
	public static void updateStatus(String message, String latitude, String longitude, RequestListener requestListener) {
		// Posting is skipped silently when the SDK class is missing, and the listener then gets no
		// call.
		if(isSdkAvailable()) {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			if(statusesAPI != null) {
				statusesAPI.update(message, latitude, longitude, requestListener);
			}
		}
	}
	
	public static void uploadStatus(String message, String file, String latitude, String longitude, RequestListener requestListener) {
		if(isSdkAvailable()) {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			if(statusesAPI != null) {
				statusesAPI.upload(message, file, latitude, longitude, requestListener);
			}
		}
	}
	
	public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		if(instance != null) {
			instance.dispatchAuthResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Probes by class name so that a build without the SSO classes falls back to dialog login.
	 */
	private boolean isSsoAvailable() {
		try {
	        //检查是否有SsoHandler
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");  
		} catch(ClassNotFoundException e) {				
			Log.e("WeiboShare", "com.weibo.sdk.android.sso.SsoHandler not found");
			return false;
		}
		return true;
	}
	
	private static boolean isSdkAvailable() {
		try {						
			//检查是否有weibo sdk
			Class.forName("com.weibo.sdk.android.api.WeiboAPI");  
		} catch(ClassNotFoundException e) {			
			Log.e("WeiboShare", "com.weibo.sdk.android.api.WeiboAPI not found");
			return false;
		}
		return true;
	}
	
	public void dispatchAuthResult(int requestCode, int resultCode, Intent data) {
		// ssoHandler exists only after authorize has run with SSO support, so results before that
		// are ignored.
		if(ssoSupported && ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	public void setActivity(Activity activity) {
		WeiboShareManager.activity = activity;
	}
	
	public void setCallback(ShareListener callback) {
		this.callback = callback;
	}
	
	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}
	
	public boolean isAuthorized() {
		return authorized;
	}
	
	public void authorize() {
		// A new SsoHandler is built for each attempt, replacing the one that dispatchAuthResult
		// forwards to.
		if(ssoSupported) {
			ssoHandler = new SsoHandler(activity, weibo);
			ssoHandler.authorize(authListener);
		} else if(weibo != null) {
			weibo.authorize(activity, authListener);
		}
	}
	
}
