package com.calranex.ring.util;

public class TimeUtil {
	
	/**
	 * Single point for the clock: wall time in milliseconds since the epoch.
	 */
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
	
}
