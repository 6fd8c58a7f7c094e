/*
 * Resolves the device identifier into AppConfig.deviceInfo on a background thread. It first sets
 * the telephony device id, then prefers an identifier cached in preferences under "imei"; with
 * none cached it sends the device id to the server and, if a RingTag comes back, stores and caches
 * that tag. A failure inside the lookup is logged and leaves deviceInfo at its last assigned
 * value. getInstance returns null while a run is pending, and onPostExecute clears the instance so
 * a new run can start.
 */
package com.calranex.ring.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.calranex.ring.RingApplication;
import com.calranex.ring.api.HttpManager;
import com.calranex.ring.config.AppConfig;
import com.calranex.ring.objects.RingTag;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.PreferenceUtil;
import com.calranex.ring.util.StringUtil;

public class ImeiTask extends AsyncTask<Object, Object, Object> {

	static ImeiTask instance;

	public static ImeiTask getInstance() {
		ImeiTask task = null;
		if (instance == null) {
			instance = new ImeiTask();
			task = instance;
		}
		return task;
	}

	protected Message resolveImei(Object... params) {
		TelephonyManager tm = (TelephonyManager) RingApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		AppConfig.deviceInfo = tm.getDeviceId();
		try {
			String phone = PreferenceUtil.getString("imei");
			if (StringUtil.isBlank(phone) == false) {
				AppConfig.deviceInfo = phone;
			} else {
				Response res = HttpManager.getInstance().requestImei(AppConfig.deviceInfo);
				if (res instanceof RingTag) {
					AppConfig.deviceInfo = ((RingTag) res).tag;
					PreferenceUtil.putString("imei", AppConfig.deviceInfo);
				}
			}
		} catch (Exception e) {
			LogUtil.printException(e);
		}
		return null;
	}

	protected void onFinished(Message message) {
		instance = null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return resolveImei(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFinished((Message) result);
	}

}
