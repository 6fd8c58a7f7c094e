/*
 * Reads the IMSI of the SIM in a given slot and sends SMS through it, so dual-SIM callers can act
 * per card.
 */
package com.cmsc.cmmusic.init;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * 双卡：按卡槽读取 imsi、发送短信
 */
class BaseContentView {

	/** 卡槽中 SIM 卡的 imsi，读不到时为 null */
	static String getSubscriberId(Context context, int slot) {
		SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
		if (info == null) {
			return null;
		}
		// A subscription-bound TelephonyManager needs API 24. Unlike DeviceInfo.getImsi, this code
		// does not catch a missing phone-state permission, so the SecurityException reaches the
		// caller.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
	}

	static void sendSms(String dest, String sc, String text, PendingIntent sent,
			PendingIntent delivered, int slot) {
		SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getSubscriptionId(slot))
				.sendTextMessage(dest, sc, text, sent, delivered);
	}
}
