package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.api.HttpManager;
import com.calranex.ring.parse2.Response;

/**
 * 查询用户信息
 * 
 */
public class UserInfoTask extends AsyncTask<Object, Object, Object> {

	static UserInfoTask instance;

	public static UserInfoTask getInstance(Handler handler) {
		UserInfoTask fetch = null;
		if (instance == null) {
			instance = new UserInfoTask();
			instance.handler = handler;
			fetch = instance;
		}
		return fetch;
	}

	Handler handler;

	protected Message fetchDevice(Object... params) {
		Response home = HttpManager.getInstance().requestVersionCheck();
		return handler != null ? handler.obtainMessage(99999, home) : null;
	}

	protected void sendResult(Message message) {
		if (message != null) {
			message.sendToTarget();
		}
		instance = null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchDevice(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendResult((Message) result);
	}
}
