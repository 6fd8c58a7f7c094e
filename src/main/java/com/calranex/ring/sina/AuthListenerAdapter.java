/*
 * Bridges the Weibo SDK's authorization events to a WeiboShareManager. A completed login builds a
 * token from the returned bundle and stores it in the manager's static accessToken. It then sets
 * the manager's authorized flag and, for a valid session only, saves the token through TokenStore
 * using the manager's static activity. Cancel, dialog errors and SDK exceptions are only forwarded
 * to the manager's current callback, and every forward first checks that callback for null.
 */
package com.calranex.ring.sina;

import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

class AuthListenerAdapter implements WeiboAuthListener {

	final WeiboShareManager manager;
	
	AuthListenerAdapter(WeiboShareManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onCancel() {
		if(manager.callback != null) {
			manager.callback.onAuthCancel();
		}
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");      
		String expires_in = values.getString("expires_in");      
		WeiboShareManager.accessToken = new Oauth2AccessToken(token, expires_in);                     
		
		// 检查令牌的有效性
		if(WeiboShareManager.accessToken.isSessionValid()) {
			manager.setAuthorized(true);
			//有效的话，保存 
			TokenStore.saveToken(WeiboShareManager.activity, WeiboShareManager.accessToken);
			if(manager.callback != null) {
				manager.callback.onAuthResult(true);
			}
		}
		// 令牌无效
		else {                                
			// An invalid token is not saved, so the previously stored token stays in preferences,
			// but the static accessToken has already been replaced and the manager is marked
			// unauthorized.
			manager.setAuthorized(false);
			if(manager.callback != null) {
				manager.callback.onAuthResult(false);
			}
		}
	}

	@Override
	public void onError(WeiboDialogError e) {
		if(manager.callback != null) {
			manager.callback.onAuthError(e.getMessage());
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if(manager.callback != null) {
			manager.callback.onAuthError(e.getMessage());
		}
	}

}
