/*
 * Posts a ring stat in the background from six positional params: ringtoneId, topicId, topicType,
 * then the ordered, listened and downloaded counters, each 0 or 1 as TaskLauncher passes them. No
 * message is returned.
 */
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
		String ringtoneId = (String) params[0];
		int topicId = (Integer) params[1];
		int topicType = (Integer) params[2];
		int ordered = (Integer) params[3];
		int listened = (Integer) params[4];
		int downloaded = (Integer) params[5];
		HttpManager.getInstance().requestTopicRingStat(ringtoneId, topicId, topicType, ordered, listened, downloaded);
		return null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return recordStats(args);
	}
}
