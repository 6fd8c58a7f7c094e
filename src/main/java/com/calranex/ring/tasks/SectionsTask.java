/*
 * Fetches the section list, stores it in AppConfig.ringSections and caches each entry in
 * preferences under "section0", "section1" and so on. Each value joins name, priority, topicType
 * and topicId with commas, so an entry named "Hot" with priority 2, type 1 and id 5 is saved as
 * "Hot,2,1,5". Keys from the new count upward keep whatever was stored before. A response of any
 * other type leaves both untouched.
 */
package com.calranex.ring.tasks;

import android.os.AsyncTask;
import android.os.Message;

import com.calranex.ring.api.HttpManager;
import com.calranex.ring.config.AppConfig;
import com.calranex.ring.objects.RingFileHolder;
import com.calranex.ring.objects.RingMeta;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.util.PreferenceUtil;

public class SectionsTask extends AsyncTask<Object, Object, Object> {

	protected Message loadSections(Object... params) {
		Response res = HttpManager.getInstance().requestSections();
		if (res instanceof RingFileHolder) {
			AppConfig.ringSections = (RingFileHolder) res;
			int count = AppConfig.ringSections.files.size();
			for (int n = 0; n < count; n++) {
				RingMeta holder = (RingMeta) AppConfig.ringSections.files.get(n);
				StringBuilder builder = new StringBuilder(holder.name);
				builder.append(",");
				builder.append(holder.priority).append(",");
				builder.append(holder.topicType).append(",");
				builder.append(holder.topicId);
				PreferenceUtil.putString("section" + n, builder.toString());
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadSections(params);
	}
}
