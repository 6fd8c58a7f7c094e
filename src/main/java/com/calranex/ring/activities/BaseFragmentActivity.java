/*
 * Fragment-activity counterpart of BaseActivity without analytics or back-key handling. onCreate
 * fetches the application singleton and builds a MessageHandler with this activity as listener,
 * and each resume records the activity as current.
 */
package com.calranex.ring.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.calranex.ring.RingApplication;
import com.calranex.ring.messaging.MessageHandler;
import com.calranex.ring.messaging.MessageListener;

public abstract class BaseFragmentActivity extends FragmentActivity implements MessageListener {

	protected RingApplication application;

	protected MessageHandler delegate;

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = RingApplication.getInstance();
		delegate = new MessageHandler(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		application.setCurrentActivity(this);
	}

}
