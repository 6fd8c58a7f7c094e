/*
 * Checks and performs SIM initialization. It tries SimInit's dual-SIM path first and falls back to
 * slot 0 when that throws NoSuchMethodException. The init path also resets the shared SMS count
 * once a full day has passed since the cycle began.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * SIM 初始化入口。双卡接口不可用（或只有一张卡）时按单卡处理，使用默认卡槽 0。
 */
public class SimInitializer {

	/** SIM 卡是否已初始化 */
	public static boolean isInitialized(Context context) {
		try {
			return SimInit.checkSims(context);
		} catch (NoSuchMethodException e) {
			Log.i("SDK_LW_CMM", "single sim check");
		}
		String imsi = DeviceInfo.getImsi(context);
		// Characters 4 and 5 of the IMSI decide the check. For example, "12300..." gives "00" and
		// may count as initialized. An IMSI shorter than five characters gives "" and returns
		// false.
		String opt = imsi.length() < 5 ? "" : imsi.substring(3, 5);
		return ("00".equals(opt) || "02".equals(opt) || "07".equals(opt))
				&& SimInit.isSimInitialized(context, 0, imsi);
	}

	/** 初始化 SIM 卡，返回 code、desc（双卡时还有 detail） */
	public static Hashtable initialize(Context context) {
		// 短信计数以 24 小时为一个周期
		if (System.currentTimeMillis() - TimePrefs.getCycleBeginTime(context) >= 24 * 60 * 60 * 1000L) {
			InitRecord.counts.put("initCount", 0);
		}
		try {
			return SimInit.initWithDeviceInfo(context);
		} catch (NoSuchMethodException e) {
			Log.i("SDK_LW_CMM", "single sim init");
		}
		String imsi = DeviceInfo.getImsi(context);
		try {
			if (imsi.length() > 0) {
				return SimInit.initSlot(context, imsi, 0);
			}
		} catch (NoSuchMethodException e) {
			Log.e("SDK_LW_CMM", "single sim init failed", e);
		}
		Hashtable ht = new Hashtable();
		ht.put("code", "4");
		ht.put("desc", "无sim卡");
		return ht;
	}
}
