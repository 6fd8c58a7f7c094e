/*
 * A synchronized Hashtable shared across threads; SimInitializer resets the count each cycle.
 */
package com.cmsc.cmmusic.init;

import java.util.Hashtable;

/**
 * 本周期内的初始化短信计数（"initCount"），从 0 开始
 */
class InitRecord {

	static final Hashtable<String, Integer> counts = new Hashtable<String, Integer>();

	static {
		counts.put("initCount", 0);
	}
}
