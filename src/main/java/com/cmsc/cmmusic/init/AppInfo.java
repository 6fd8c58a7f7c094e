/*
 * Gives request-building code one static place for app id, public key, package name, IMSI and
 * network mode; each call only delegates, so DeviceInfo's empty-string defaults carry through.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;

/**
 * The same information as DeviceInfo, under the names the request headers and SMS use.
 */
public class AppInfo {

	public static String getAppId(Context context) {
		return DeviceInfo.getAppId(context);
	}

	public static String getPubKey(Context context) {
		return DeviceInfo.getPubKey(context);
	}

	public static String getNetMode(Context context) {
		return NetworkUtil.getNetworkType(context);
	}

	public static String getPackageName(Context context) {
		return DeviceInfo.getPackageName(context);
	}

	public static String getImsi(Context context) {
		return DeviceInfo.getImsi(context);
	}
}
