/*
 * Clears the first-use flag in PrefsHelper the first time the remember box changes state,
 * whichever way it changes; once the flag is cleared, later changes leave the prefs alone.
 */
package com.cmsc.cmmusic.common;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginView loginView;

	RememberCheckListener(LoginView loginview) {
		super();
		loginView = loginview;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		
		if (PrefsHelper.isFirstUse(loginView.activity)) {
			PrefsHelper.setFirstUse(loginView.activity, false);
		}
	}
}
