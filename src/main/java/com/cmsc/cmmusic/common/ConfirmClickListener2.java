package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * Forwards confirm clicks to the owner's onConfirm.
 */
class ConfirmClickListener2 implements View.OnClickListener {
	
	final BaseOrderView owner;
	
	ConfirmClickListener2(BaseOrderView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onConfirm();
	}
}
