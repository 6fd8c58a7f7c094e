/*
 * Fetches one page of recommended topics on a background thread and posts the response to the
 * handler with code 205. getInstance returns null while an instance is pending, so overlapping
 * requests are dropped, and sendResult clears the instance once the result is sent.
 */
package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.api.HttpManager;
import com.calranex.ring.parse2.Response;

/**
 * 查询推荐铃声列表
 * 
 */
public class ItemsTask extends AsyncTask<Integer, Object, Object> {

	private static ItemsTask instance;

	public static ItemsTask getInstance(Handler handler) {
		ItemsTask items = null;
		if (instance == null) {
			instance = new ItemsTask();
			instance.handler = handler;
			items = instance;
		}
		return items;
	}

	private Handler handler;

	protected Message queryItems(Integer... params) {
		// params must hold page, then pageSize.
		int page = params[0];
		int pageSize = params[1];
		Response list = HttpManager.getInstance().requestTopics(page, pageSize);
		return handler != null ? handler.obtainMessage(205, list) : null;
	}

	protected void sendResult(Message message) {
		if (message != null) {
			message.sendToTarget();
		}
		instance = null;
	}

	@Override
	protected Object doInBackground(Integer... args) {
		return queryItems(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendResult((Message) result);
	}
}
