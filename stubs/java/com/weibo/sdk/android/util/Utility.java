package com.weibo.sdk.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stands in for the Weibo SDK's helpers.
 */
public class Utility {

	/**
	 * Whether the active network is Wi-Fi. Needs ACCESS_NETWORK_STATE.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

}
