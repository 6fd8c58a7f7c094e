/*
 * Reads and writes long timestamps in one private SharedPreferences file, under the keys
 * INIT_TIME, LIMIT_TIME and CYCLE_BEGIN_TIME. SmsCounter writes the cycle start in milliseconds
 * from currentTimeMillis. Getters return 0 when a key was never written, so 0 means unset. Every
 * setter commits synchronously.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * Title:各类时间记录操作
 * </p>
 */
final class TimePrefs {

	/**
	 * <p>
	 * Title:获取初始化时间
	 * </p>
	 */
	static long getInitTime(final Context context) {

		long time = 0L;

		SharedPreferences prefs = getPreferences(context);
		if (null != prefs) {
			// 0 is returned when the key is missing.
			time = prefs.getLong("INIT_TIME", 0L);
		}
		return time;
	}

	/**
	 * <p>
	 * Title:修改初始化时间
	 * </p>
	 */
	static void setInitTime(final Context context, final long time) {

		SharedPreferences prefs = getPreferences(context);
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("INIT_TIME", time);
			// commit writes synchronously, so a getter called right after this one sees the new
			// value.
			editor.commit();
		}

	}

	/**
	 * <p>
	 * Title:修改限制时间
	 * </p>
	 */

	static void setLimitTime(final Context context, final long time) {

		SharedPreferences prefs = getPreferences(context);
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("LIMIT_TIME", time);
			editor.commit();
		}
	}

	/**
	 * <p>
	 * Title:获取短信计数周期的开始时间
	 * </p>
	 */

	static long getCycleBeginTime(final Context context) {

		long time = 0L;

		SharedPreferences prefs = getPreferences(context);
		if (null != prefs) {
			// A result of 0 means no SMS cycle has been recorded yet.
			time = prefs.getLong("CYCLE_BEGIN_TIME", 0L);
		}
		return time;
	}

	/**
	 * <p>
	 * Title:获取sharedPreference
	 * </p>
	 */

	private static SharedPreferences getPreferences(final Context context) {
		// Every method shares this one file, named after the application info's name field.
		// Changing the name would lose all stored times.
		return context.getSharedPreferences(context
				.getApplicationInfo().name, Context.MODE_PRIVATE);
	}

	/**
	 * <p>
	 * Title:修改短信计数周期的开始时间
	 * </p>
	 */

	static void setCycleBeginTime(final Context context, final long time) {

		SharedPreferences prefs = getPreferences(context);
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("CYCLE_BEGIN_TIME", time);
			editor.commit();
		}

	}

}
