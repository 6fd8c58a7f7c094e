/*
 * Checks connectivity and derives the proxy state that HttpUtil reads. checkNetwork is the only
 * writer of proxyEnabled and proxyHost, and it reinitialises the shared HttpManager client
 * whenever proxy mode flips, so the client follows access-point changes.
 */
package com.calranex.ring.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.calranex.ring.RingApplication;
import com.calranex.ring.api.HttpManager;

public class NetUtil {
	
	public static boolean proxyEnabled = false;
	public static String proxyHost;
	
	/**
	 * 检查网络连接，并根据接入点设置代理。
	 * 
	 * @return -1002 有网络连接，-1001 无网络连接
	 */
	public static int checkNetwork() {
		int state;
		
		ConnectivityManager manager = (ConnectivityManager) RingApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		
		boolean proxyFlag = false;
		
		// When no network is found, proxyEnabled and proxyHost keep their previous values.
		if (null != networkInfo && networkInfo.isAvailable()) {
			
			LogUtil.logWarn("NetUtil", networkInfo.getTypeName() + "网络连接");
			
			LogUtil.logWarn("NetUtil", networkInfo.getExtraInfo() + "网络连接");
			
			// Extra info carries the access-point name; only the four listed names set a proxy,
			// and any other value, including null, clears it.
			String netExtrainfo = networkInfo.getExtraInfo();
			
			if ("cmwap".equals(netExtrainfo)) {
				proxyHost = "10.0.0.172";
				proxyFlag = true;
			} else if ("3gwap".equals(netExtrainfo)) {
				proxyHost = "10.0.0.172";
				proxyFlag = true;
			} else if ("uniwap".equals(netExtrainfo)) {
				proxyHost = "10.0.0.172";
				proxyFlag = true;
			} else if ("ctwap".equals(netExtrainfo)) {
				proxyHost = "10.0.0.200";
				proxyFlag = true;
			} else {
				proxyHost = null;
				proxyFlag = false;
			}
			
			// The client is rebuilt only on a change, not on every check.
			if (proxyEnabled != proxyFlag) {
				proxyEnabled = proxyFlag;
				HttpManager.getInstance().initClient();
			}
			
			state = -1002;
		} else {
			LogUtil.logWarn("NetUtil", "无网络连接");
			state = -1001;
		}
		return state;
	}
	
	/**
	 * Looks only at the Wi-Fi radio state, enabled or enabling, not whether an access point is
	 * joined; any exception gives false.
	 */
	public static boolean isWifiConnected() {
		try {
			WifiManager wm = (WifiManager) RingApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
			if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED
					|| wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
