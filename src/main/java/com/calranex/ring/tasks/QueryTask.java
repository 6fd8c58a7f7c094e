/*
 * Queries ads for a slot and page on a background thread and posts the response with code 99997.
 * getInstance returns null while an instance is pending, so overlapping queries are dropped along
 * with their handler; sendResult clears the instance after posting.
 */
package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.api.HttpManager;
import com.calranex.ring.parse2.Response;

/**
 * 查询返回数据
 * 
 */
public class QueryTask extends AsyncTask<Integer, Object, Object> {

	private static QueryTask instance;

	public static QueryTask getInstance(Handler handler) {
		QueryTask query = null;
		if (instance == null) {
			instance = new QueryTask();
			instance.handler = handler;
			query = instance;
		}
		return query;
	}

	private Handler handler;

	protected Message query(Integer... params) {
		// Parameter order is adSlot, page, pageSize, matching TaskLauncher.fetchPage.
		int adSlot = params[0];
		int page = params[1];
		int pageSize = params[2];
		Response ringList = HttpManager.getInstance().requestAds(adSlot, page, pageSize);
		return handler != null ? handler.obtainMessage(99997, ringList) : null;
	}

	protected void sendResult(Message message) {
		if (message != null) {
			message.sendToTarget();
		}
		instance = null;
	}

	@Override
	protected Object doInBackground(Integer... args) {
		return query(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendResult((Message) result);
	}
}
