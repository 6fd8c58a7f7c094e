/*
 * Reads and writes one long under the key "last_push_time" in the private "MDO_Ring" preferences;
 * before any write, it reads as 0.
 */
package com.calranex.ring.util;

import com.calranex.ring.RingApplication;

/**
 * When the weekly reminder was last scheduled, kept with the other settings in "MDO_Ring".
 */
public class PrefsUtil {

	public static long getLastPushTime() {
		return RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0).getLong("last_push_time", 0);
	}

	public static void setLastPushTime(long time) {
		RingApplication.getInstance().getSharedPreferences("MDO_Ring", 0)
				.edit()
				.putLong("last_push_time", time)
				.commit();
	}
}
