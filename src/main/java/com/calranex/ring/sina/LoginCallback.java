/*
 * Receives whether a Weibo login ended authorized, from WeiboShareManager.login.
 */
package com.calranex.ring.sina;

public abstract class LoginCallback {
	public abstract void onLoginResult(boolean authorized);	
}
