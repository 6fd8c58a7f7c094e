/*
 * Per-slot SIM and data-connection queries for dual-SIM code; the network mode simply defers to
 * NetworkUtil.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * 按卡槽的网络与 SIM 信息
 */
class NetUtil {

	/** 卡槽中是否有可用的 SIM 卡 */
	static boolean isSimInserted(Context context, int slot) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Slot-indexed getSimState needs API 26; an absent, locked or not-yet-ready card counts as
		// not inserted.
		return tm.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
	}

	static String getNetMode(Context context) {
		return NetworkUtil.getNetworkType(context);
	}

	/** 数据连接所在的卡槽，没有时为 -1 */
	static int getWapSlot(Context context) {
		return SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId());
	}
}
