/*
 * Dialog button handler that asks the single RingApplication instance to exit the app, whichever
 * button or dialog fired it.
 */
package com.calranex.ring.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.calranex.ring.RingApplication;

class ExitClickListener implements OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingApplication.getInstance().exitApp();
	}
}
