/*
 * Thin wrappers over android.util.Log; String.valueOf lets null messages log as "null" instead of
 * throwing.
 */
package com.calranex.ring.util;

import android.util.Log;

/**
 * 系统日志类
 */
public class LogUtil {
	
	/**
	 * Writes the stack trace to standard error rather than through Log.
	 */
	public static void printException(Exception e) {
		e.printStackTrace();
	}
	
	public static void logError(String tag, Object message) {
		Log.e(tag, String.valueOf(message));
	}
	
	public static void logInfo(String tag, Object message) {
		Log.i(tag, String.valueOf(message));
	}
	
	public static void logDebug(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}
	
	public static void logWarn(String tag, Object message) {
		Log.w(tag, String.valueOf(message));
	}
	
}
