/*
 * When the Weibo login callback reports success, starts a ShareTask with the stored text, on the
 * thread pool for Honeycomb and later and with plain execute before that; a failed login does
 * nothing, so the handler gets no result message.
 */
package com.calranex.ring.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build.VERSION_CODES;
import android.os.Handler;

import com.calranex.ring.RingApplication;
import com.calranex.ring.sina.LoginCallback;

class ShareAuthListener extends LoginCallback {
	private final Activity activity;
	private final Handler handler;
	private final String text;

	ShareAuthListener(Activity context, Handler handler, String about) {
		this.activity = context;
		this.handler = handler;
		this.text = about;
	}

	@Override
	public void onLoginResult(boolean status) {
		if (status) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				new ShareTask(activity, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
			} else {
				new ShareTask(activity, handler).execute(text);
			}
		}
	}
}
