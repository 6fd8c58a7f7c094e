package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Message;

import com.calranex.ring.api.HttpManager;

/**
 * 统计的异步任务封装类
 * 
 */
public class StatsTask extends AsyncTask<Object, Object, Object> {

	protected Message recordStats(Object... params) {
		String statId = (String) params[0];
		int typeId = (Integer) params[1];
		int musicId = (Integer) params[2];
		int isUser = (Integer) params[3];
		int isDevice = (Integer) params[4];
		int isSize = (Integer) params[5];
		HttpManager.getInstance().requestRingDetail(statId, typeId, musicId, isUser, isDevice, isSize);
		return null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return recordStats(args);
	}
}
