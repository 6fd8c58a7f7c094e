package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stands in for the WeChat SDK's factory of the API object (the obfuscated name n, as the app
 * calls it).
 */
public class n {

	/**
	 * checkSignature asks to check WeChat's signature, which matters only with a WeChat to talk
	 * to.
	 */
	public static e a(Context context, String appId, boolean checkSignature) {
		return new e(context);
	}

}
