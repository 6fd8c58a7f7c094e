/*
 * Collects the identity values the SDK sends: the app's manifest meta-data, its package name, the
 * IMSI and an MD5 form of it. The meta-data and IMSI lookups never return null; a missing value or
 * a failed lookup becomes an empty string, so callers test the length instead.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备与应用信息。appID、pubKey、excode 取自应用的 meta-data（CMMUSIC_APPID、CMMUSIC_PUBKEY、
 * CMMUSIC_EXCODE），没有时为空串。
 */
public class DeviceInfo {

	/** 当前 SIM 卡的 imsi；读不到时为空串，不返回 null */
	public static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getExcode(Context context) {
		return getMetaData(context, "CMMUSIC_EXCODE");
	}

	/** imsi 的 MD5（32 位十六进制），发送、保存和初始化短信中都只用它 */
	static String hashImsi(String imsi, Context context) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(imsi.getBytes());
			// The positive sign keeps the BigInteger from going negative, and %032x puts back the
			// leading zeros it drops, so a digest whose first byte is 0x0a still prints as 0a
			// followed by the rest.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String getPackageName(Context context) {
		return context.getPackageName();
	}

	static String getAppId(Context context) {
		return getMetaData(context, "CMMUSIC_APPID");
	}

	static String getPubKey(Context context) {
		return getMetaData(context, "CMMUSIC_PUBKEY");
	}

	/** 初始化组件的版本 */
	static String getVersion() {
		return "1.0.0";
	}

	static String getMetaData(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(name) != null) {
				// Meta-data values keep their own types, so toString turns a numeric manifest
				// value, such as an integer app id, into its decimal text.
				return metaData.get(name).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
