/*
 * Stores app settings in the private "MDO_Ring" shared-preferences file, mode 0, with commit
 * writing synchronously before each setter returns. Getters fall back to 0, null or false for
 * missing keys.
 */
package com.calranex.ring.util;

import com.calranex.ring.RingApplication;
import com.calranex.ring.config.AppConfig;

public class PreferenceUtil {
	
	public static void removeKey(String key) {
		RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0)
				.edit()
				.remove(key)
				.commit();
	}
	
	public static void putInt(String key, int value) {
		RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0)
				.edit()
				.putInt(key, value)
				.commit();
	}
	
	public static void putString(String key, String value) {
		RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0)
				.edit()
				.putString(key, value)
				.commit();
	}
	
	public static void putBoolean(String key, boolean value) {
		RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0)
				.edit()
				.putBoolean(key, value)
				.commit();
	}
	
	/**
	 * Records the current version name and the new-version flag together, so isNewVersion can tie
	 * the flag to this version.
	 */
	public static void saveVersion(boolean newVersion) {
		String versionName = getString("version");
		if (!AppConfig.versionName.equals(versionName)) {
			PreferenceUtil.putString("version", AppConfig.versionName);
		}
		PreferenceUtil.putBoolean("new_version", newVersion);
	}
	
	/**
	 * The flag counts only while the stored version equals AppConfig.versionName; after an update,
	 * before saveVersion runs, it returns false even if a true flag was stored under the old
	 * version.
	 */
	public static boolean isNewVersion() {
		String versionName = getString("version");
		if (AppConfig.versionName.equals(versionName)) {
			return getBoolean("new_version");
		}
		return false;
	}
	
	public static int getInt(String key) {
		return RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0).getInt(key, 0);
	}
	
	public static String getString(String key) {
		return RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0).getString(key, null);
	}
	
	public static boolean getBoolean(String key) {
		return RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0).getBoolean(key, false);
	}
	
}
