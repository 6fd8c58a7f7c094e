/*
 * Loads one page of rings for a topic on a background thread and posts the response with code 208.
 * It keeps no instance of its own; TaskLauncher holds it and checks its status. setHandler must be
 * called before execute, or no message is sent.
 */
package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.api.HttpManager;
import com.calranex.ring.parse2.Response;

/**
 * 查询铃声列表
 * 
 */
public class PageTask extends AsyncTask<Integer, Object, Object> {

	private Handler handler;

	protected Message loadPage(Integer... params) {
		// Parameter order is topicType, topicId, pageNumber, pageSize, as
		// TaskLauncher.fetchDetailPage passes them.
		int topicType = params[0];
		int topicId = params[1];
		int pageNumber = params[2];
		int pageSize = params[3];
		Response page = HttpManager.getInstance().requestTopicRings(topicType, topicId, pageNumber, pageSize);
		return handler != null ? handler.obtainMessage(208, page) : null;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected void sendResult(Message message) {
		if (message != null) {
			message.sendToTarget();
		}
	}

	@Override
	protected Object doInBackground(Integer... params) {
		return loadPage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendResult((Message) result);
	}
}
