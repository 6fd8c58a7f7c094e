package com.calranex.ring.config;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calranex.ring.RingApplication;
import com.calranex.ring.objects.RingFileHolder;
import com.calranex.ring.objects.RingMeta;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.util.ActivityUtil;
import com.calranex.ring.util.PreferenceUtil;
import com.calranex.ring.util.StringUtil;
import com.calranex.ring.util.WifiUtil;

@SuppressLint("DefaultLocale")
public class AppConfig {

	/** 应用版本 */
	public static String versionName;

	/** 渠道 */
	public static String oem;

	/** 设备型号 */
	public static final String deviceModel = Build.MODEL;

	/** 操作系统版本号 */
	public static final String osVersion = "android " + Build.VERSION.RELEASE;

	public static String deviceInfo;

	/**
	 * 铃声分类,每项以"名称,priority,topicType,topicId"的格式保存
	 */
	public static RingFileHolder ringSections;
	private static String accountId;

	static {
		RingApplication app = RingApplication.getInstance();
		PackageManager pm = app.getPackageManager();
		String pkg = app.getPackageName();
		oem = ActivityUtil.getMetaData(app, "SERVER_OEM");
		try {
			PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0.0.0";
		}

		ringSections = new RingFileHolder();
		// Defaults are written only when a key is absent, so stored values win. The format is
		// "name,priority,topicType,topicId": "热门铃声,2,2,2" gives priority 2, topic type 2, topic id 2.
		if (PreferenceUtil.getString("section0") == null) {
			PreferenceUtil.putString("section0", "最新铃声,1,2,1");
		}
		if (PreferenceUtil.getString("section1") == null) {
			PreferenceUtil.putString("section1", "热门铃声,2,2,2");
		}
		if (PreferenceUtil.getString("section2") == null) {
			PreferenceUtil.putString("section2", "新年铃声,3,2,3");
		}

		ringSections.files = new ResponseList();
		// Each of section0 to section2 must split into at least four fields, with integers in
		// fields 1 to 3; otherwise the array index or parseInt throws and class initialization
		// fails.
		for (int i = 0; i < 3; i++) {
			String section = PreferenceUtil.getString("section" + i);
			String[] fields = section.split(",");
			RingMeta meta = new RingMeta();
			meta.name = fields[0];
			meta.priority = Integer.parseInt(fields[1]);
			meta.topicType = Integer.parseInt(fields[2]);
			meta.topicId = Integer.parseInt(fields[3]);
			ringSections.files.add(meta);
		}
	}

	public static String getAccountId() {
		// A blank cached value, including null, triggers a reload, so the field acts as a
		// per-process cache of the stored preference.
		if (StringUtil.isBlank(accountId)) {
			accountId = PreferenceUtil.getString("account_id");
			if (StringUtil.isBlank(accountId)) {
				// fallback
				accountId = WifiUtil.getMacAddress();
				if (!StringUtil.isBlank(accountId)) {
					accountId = StringUtil.removePunctuation(accountId).toUpperCase();
				}
				// The value is stored even when the MAC lookup came back blank, so that call
				// returns blank and the next call repeats the lookup.
				PreferenceUtil.putString("account_id", accountId);
			}
		}
		return accountId;
	}
}
