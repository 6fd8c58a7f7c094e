/*
 * Creates and shows a non-cancelable progress dialog with the given message. It is stored in the
 * activity's progressDialog field, which DismissProgressRunnable dismisses and clears.
 */
package com.cmsc.cmmusic.common;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {

	final CMMusicActivity activity;
	private final String message;
	
	ShowProgressRunnable(CMMusicActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		// If a dialog is already set, it is left as is and the new message is ignored.
		if (activity.progressDialog == null)
		{
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage(message);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();		
		}
	}
}
