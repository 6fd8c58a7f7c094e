/*
 * Shows the given text as a long Toast on the activity; Toast needs a Looper thread, such as the
 * UI thread.
 */
package com.cmsc.cmmusic.common;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final CMMusicActivity activity;
	private final String text;
	
	ToastRunnable(CMMusicActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
}
