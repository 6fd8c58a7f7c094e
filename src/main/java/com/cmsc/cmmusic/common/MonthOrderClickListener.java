/*
 * When the month button is clicked, opens a progress dialog and queries the monthly song packages
 * on a background MonthOrderThread.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

class MonthOrderClickListener implements View.OnClickListener {
	final FullSongView owner;

	MonthOrderClickListener(FullSongView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.activity.showProgress("请稍候...");
		new MonthOrderThread(this).start();
	}
}
