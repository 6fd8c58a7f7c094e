/*
 * Answers two run-time questions: may orders go over the network, and which server an address
 * should target.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;

/**
 * 初始化相关的设置
 */
public class InitConfig {

	/** SIM 卡已初始化时，不用 CMWAP 或 token 也可以走网络订购 */
	public static boolean isNetOrderEnabled(Context context) {
		return SimInitializer.isInitialized(context);
	}

	/** 应用 meta-data CMMUSIC_SERVER 存在时，用它代替地址中的服务器 */
	public static String getServerUrl(Context context, String url) {
		String server = DeviceInfo.getMetaData(context, "CMMUSIC_SERVER");
		// Every occurrence of the fixed host prefix is replaced; an address without it comes back
		// unchanged.
		return server.length() == 0 ? url : url.replace("http://203.0.113.10:90", server);
	}
}
