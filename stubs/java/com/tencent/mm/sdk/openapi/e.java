package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stands in for the WeChat SDK's API object (the obfuscated name e, as the app calls it). It
 * reaches no WeChat, so nothing is ever sent to it and nothing comes back from it.
 */
public class e {

	private final Context context;

	e(Context context) {
		this.context = context;
	}

	/**
	 * Registers the app id with WeChat, which works only where WeChat is installed.
	 */
	public boolean a(String appId) {
		return a();
	}

	/**
	 * Whether WeChat (package com.tencent.mm) is installed.
	 */
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch(PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/**
	 * The SDK level WeChat offers: none, as this stand-in reaches no WeChat.
	 */
	public int b() {
		return 0;
	}

	/**
	 * Sends a message to WeChat. Nothing reaches WeChat from this stand-in, so nothing is sent.
	 */
	public boolean a(j req) {
		return false;
	}

	/**
	 * Only an intent from WeChat carries a request or a response for handler, and none reaches
	 * this stand-in, so no intent is handled and handler is never called.
	 */
	public boolean a(Intent intent, f handler) {
		return false;
	}

}
