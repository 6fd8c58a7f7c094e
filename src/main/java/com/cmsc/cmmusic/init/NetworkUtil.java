/*
 * Reports whether any network is connected and classifies the active one by transport and, for
 * mobile data, by access point name.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 接入方式："WIFI"，移动网络按接入点为 "CMWAP"、"CMNET"，其他连接为 "OTHER"，没有连接时为 "NONE"
	 */
	public static String getNetworkType(Context context) {
		if (!isConnected(context)) {
			return "NONE";
		}
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// For mobile networks the extra info holds the access point name. Calling
			// equalsIgnoreCase on the constant keeps a null name from throwing. "CMNET" and
			// "cmnet" both match, while "3gnet" falls through to OTHER.
			if ("cmwap".equalsIgnoreCase(info.getExtraInfo())) {
				return "CMWAP";
			}
			if ("cmnet".equalsIgnoreCase(info.getExtraInfo())) {
				return "CMNET";
			}
		}
		return "OTHER";
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}
}
