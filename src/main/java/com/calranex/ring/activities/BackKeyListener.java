/*
 * Cancels a dialog when the back key reaches it, then returns false so the key event still goes on
 * to the dialog's normal handling.
 */
package com.calranex.ring.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class BackKeyListener implements OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialog.cancel();
			break;
		}
		return false;
	}
}
