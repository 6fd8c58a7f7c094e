/*
 * Reads the current Wi-Fi connection info and MAC address.
 */
package com.calranex.ring.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calranex.ring.RingApplication;

public class WifiUtil {
	
	public static WifiInfo getWifiInfo() {
		WifiManager wm = (WifiManager) RingApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		// Null whenever the Wi-Fi radio is disabled, and getMacAddress then returns null too.
		return wm.isWifiEnabled() ? wm.getConnectionInfo() : null;
	}
	
	public static String getMacAddress() {
		WifiInfo info = getWifiInfo();
		return null == info ? null : info.getMacAddress();
	}
	
}
