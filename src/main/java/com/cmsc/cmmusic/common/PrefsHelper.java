/*
 * Reads and writes a few app-wide settings in one private SharedPreferences file named after the
 * application: a token, a user name, a remember-password check state and a first-use flag. Every
 * getter falls back to a default when its key is absent. Every setter writes through commit.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

/**
 * 一个 SharedPreferences 帮助类
 */
final class PrefsHelper {
	/**
	 * 获取 SharedPreferences 存储的 Token 值。
	 * 
	 * @param context
	 * @return Token 值
	 */
	static String getToken(Context context) {
		SharedPreferences prefs = getPreferences(context);

		if (prefs == null)
			return "";

		// Returns an empty string when no token has been stored yet.
		return prefs.getString("TOKEN", "");
	}

	/**
	 * 写 Token 值到 SharedPreferences 。
	 * 
	 * @param context
	 * @param token
	 */
	static void setToken(Context context, String token) {
		SharedPreferences prefs = getPreferences(context);

		if (prefs == null)
			return;

		SharedPreferences.Editor sp = prefs.edit();
		sp.putString("TOKEN", token);
		// commit writes synchronously before returning, and its boolean result is not checked.
		sp.commit();
	}

	/**
	 * 写记住密码的复选框的状态到 SharedPreferences 。
	 * 
	 * @param context
	 * @param checkState 状态
	 */
	public static void setCheckState(Context context, boolean checkState) {
		SharedPreferences prefs = getPreferences(context);

		if (prefs == null)
			return;

		SharedPreferences.Editor sp = prefs.edit();
		sp.putBoolean("CHECKSTATE", checkState);
		sp.commit();
	}

	/**
	 * 获取 SharedPreferences 存储的用户名。
	 * 
	 * @param context
	 * @return 用户名
	 */
	static String getName(Context context) {
		SharedPreferences prefs = getPreferences(context);

		if (prefs == null)
			return "";

		return prefs.getString("NAME", "");
	}

	/**
	 * 写名字的值到 SharedPreferences 。
	 * 
	 * @param context
	 * @param token 名字
	 */
	static void setName(Context context, String token) {
		SharedPreferences prefs = getPreferences(context);

		if (prefs == null)
			return;

		SharedPreferences.Editor sp = prefs.edit();
		sp.putString("NAME", token);
		sp.commit();
	}

    /**
     * 写是否为第一次使用到 SharedPreferences 。
     * 
     * @param context
     * @param isFirstUse 状态
     */
    public static void setFirstUse(Context context, boolean isFirstUse) {
        SharedPreferences prefs = getPreferences(context);

        if (prefs == null)
            return;

        SharedPreferences.Editor sp = prefs.edit();
        sp.putBoolean("FIRST_USE", isFirstUse);
        sp.commit();
    }
    
	/**
	 * 获取 SharedPreferences 存储的记住密码的复选框状态。
	 * 
	 * @param context
	 * @return 状态值
	 */
    public static boolean getCheckState(Context context) {
        SharedPreferences prefs = getPreferences(context);

        if (prefs != null) {
            // A missing key reads as unchecked.
            return prefs.getBoolean("CHECKSTATE", false);
        }

        return false;
    }

    /**
     * 获取 SharedPreferences 存储的是否为第一次使用。
     * 
     * @param context
     * @return 状态值
     */
    public static boolean isFirstUse(Context context) {
        SharedPreferences prefs = getPreferences(context);

        if (prefs == null)
            return false;

        // An absent key means the flag was never written, so a fresh install reads true, while the
        // null-prefs branch above returns false.
        return prefs.getBoolean("FIRST_USE", true);
    }
    
	/**
     * 获取 SharedPreferences
	 * 
	 * @param context
	 * @return
	 */
	private static SharedPreferences getPreferences(Context context) {
		// The file name comes from ApplicationInfo.name, so every caller in the same app reads and
		// writes one shared file, and MODE_PRIVATE limits it to this app.
		ApplicationInfo info = context.getApplicationInfo();
		return context.getSharedPreferences(info.name,
				Context.MODE_PRIVATE);
	}
}
