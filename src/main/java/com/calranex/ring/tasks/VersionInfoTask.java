/*
 * Runs at most one version check at a time. getInstance returns a new task only when none is
 * pending and returns null otherwise, so callers must check for null. The background step asks
 * HttpManager for the check, and onPostExecute sends the result to the handler as message 99999.
 */
package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.api.HttpManager;
import com.calranex.ring.parse2.Response;

/**
 * 查询版本信息
 * 
 */
public class VersionInfoTask extends AsyncTask<Object, Object, Object> {

	static VersionInfoTask instance;

	public static VersionInfoTask getInstance(Handler handler) {
		VersionInfoTask fetch = null;
		if (instance == null) {
			instance = new VersionInfoTask();
			instance.handler = handler;
			fetch = instance;
		}
		return fetch;
	}

	Handler handler;

	protected Message fetchVersionInfo(Object... params) {
		Response versionInfo = HttpManager.getInstance().requestVersionCheck();
		return handler != null ? handler.obtainMessage(99999, versionInfo) : null;
	}

	protected void sendResult(Message message) {
		if (message != null) {
			message.sendToTarget();
		}
		// Clearing the slot lets the next getInstance call create a task again.
		instance = null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchVersionInfo(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendResult((Message) result);
	}
}
