package com.calranex.ring.util;

import java.util.Calendar;

public class TimeUtil {
	
	/**
	 * Single point for the clock: wall time in milliseconds since the epoch.
	 */
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * The day of the next 21:00 reminder: today until 21:00, tomorrow after it.
	 */
	public static long getAlarmDate() {
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.HOUR_OF_DAY) >= 21) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return cal.getTimeInMillis();
	}
	
}
