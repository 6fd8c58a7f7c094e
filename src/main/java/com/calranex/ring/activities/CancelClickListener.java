/*
 * Cancels the dialog whose button was clicked, whatever button index is passed in.
 */
package com.calranex.ring.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelClickListener implements OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
