/*
 * Sends one stat request for a ringtone id with a fixed count of 1 and discards the response;
 * nothing is posted back.
 */
package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Message;

import com.calranex.ring.api.HttpManager;

/**
 * 记录报告的异步任务封装类
 * 
 */
public class RecordTask extends AsyncTask<String, Object, Object> {

	protected Message recordEntry(String... params) {
		String ringtoneId = params[0];
		HttpManager.getInstance().requestBookStat(ringtoneId, 1);
		return null;
	}

	@Override
	protected Object doInBackground(String... params) {
		return recordEntry(params);
	}
}
