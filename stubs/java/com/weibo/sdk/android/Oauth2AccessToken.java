package com.weibo.sdk.android;

/**
 * Stands in for the Weibo SDK's access token: the token string and the time, in milliseconds,
 * at which it expires.
 */
public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * expiresIn is the lifetime in seconds from now, as the sign-in answer gives it. Without it
	 * the token has expired already.
	 */
	public Oauth2AccessToken(String accessToken, String expiresIn) {
		token = accessToken;
		if(expiresIn != null) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

}
