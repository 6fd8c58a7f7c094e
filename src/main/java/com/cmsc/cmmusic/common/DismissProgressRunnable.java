/*
 * Dismisses the activity's progress dialog if one exists and clears the field, so
 * ShowProgressRunnable can create a fresh one next time.
 */
package com.cmsc.cmmusic.common;

class DismissProgressRunnable implements Runnable {

	final CMMusicActivity activity;
	
	DismissProgressRunnable(CMMusicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
