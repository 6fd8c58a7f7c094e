package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

/**
 * Stands in for the Weibo SDK's base of the API calls: holds the token and answers a post.
 */
public class WeiboAPI {

	protected final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * A post goes through only with a valid token. The answer is the new status as JSON.
	 */
	protected void post(String status, RequestListener listener) {
		if(accessToken == null || !accessToken.isSessionValid()) {
			listener.onError(new WeiboException("the access token is missing or has expired"));
		} else {
			listener.onComplete("{\"text\":" + JSONObject.quote(status) + "}");
		}
	}

}
