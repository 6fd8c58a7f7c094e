/*
 * Carries a token alongside the inherited code and message; the token is null until setToken runs,
 * and toString prints it as given.
 */
package com.cmsc.cmmusic.common.model;

public class SmsLoginAuthResult extends Result {
	
    private String token;

    public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "SmsLoginAuthResult [token=" + token + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
