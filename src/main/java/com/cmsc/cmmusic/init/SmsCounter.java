/*
 * Keeps the per-cycle SMS send count in the shared InitRecord.counts map, which initBySms also
 * reads. It stamps the cycle start time on the first send and also provides a whitespace-stripping
 * helper.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.util.Log;

import java.util.regex.Pattern;

class SmsCounter {

	/**
	 * <p>Title:剪切字符串中所有的空格 </p>
	 */
	static String stripWhitespace(final String str) {
		// "\\s*" also matches empty runs, so replaceAll removes every whitespace character; for
		// example " a b\t" becomes "ab".
		final Pattern CRLF = Pattern.compile("\\s*|\t|\r|\n");
		String str2 = "";
		java.util.regex.Matcher m = CRLF.matcher(str);
		str2 = m.replaceAll("");
		return str2;
	}

	/**
	 * <p>Title:给短信记数加一</p>
	 * 
	 * 对0-3次进行记录，为了做出相应的验证
	 */
	 static void countSmsSent(Context context) {
		
		// The count is read from InitRecord.counts and increased by one. When it goes from 0 to 1,
		// a new cycle starts and its begin time is stored in TimePrefs.
		final int actual = InitRecord.counts.get("initCount").intValue() + 1;
		Log.i("SDK_LW_CMM", "---------------------------------one cycle SMS send count=" + actual);

		// 记录时间
		if (actual == 1)
			TimePrefs.setCycleBeginTime(context, System.currentTimeMillis());

		InitRecord.counts.put("initCount", actual);
	}
	
}
