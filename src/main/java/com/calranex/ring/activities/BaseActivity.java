/*
 * Base for plain activities. onCreate stores the application singleton and a MessageHandler built
 * with this activity as its MessageListener; onMessage does nothing until a subclass overrides it.
 * Each resume reports to analytics and records the activity as current. Each pause forces a
 * garbage collection and reports the pause.
 */
package com.calranex.ring.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.calranex.ring.RingApplication;
import com.calranex.ring.messaging.MessageHandler;
import com.calranex.ring.messaging.MessageListener;
import com.calranex.ring.util.AnalyticsUtil;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

public abstract class BaseActivity extends Activity //
		implements View.OnClickListener, MessageListener {

	protected RingApplication application;
	protected BaseActivity activity;

	public MessageHandler delegate;

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		application = RingApplication.getInstance();
		delegate = new MessageHandler(this);

		AnalyticsUtil.setDebugMode(true);
		UMFeedbackService.enableNewReplyNotification(activity, NotificationType.AlertDialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is reported as handled; every other key falls through to
		// the platform's handling.
		boolean consumed = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				consumed = super.onKeyDown(keyCode, event);
				break;
		}

		return consumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();

		AnalyticsUtil.onPause(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsUtil.onResume(activity);
		application.setCurrentActivity(activity);
	}

}
