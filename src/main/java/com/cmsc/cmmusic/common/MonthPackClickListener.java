/*
 * Click listener that createMonthButtonLayout attaches to the month-pack button; it keeps the
 * owning VibrateRingOrderView.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

class MonthPackClickListener implements View.OnClickListener {
	
	final VibrateRingOrderView owner;
	
	MonthPackClickListener(VibrateRingOrderView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
	}
}
