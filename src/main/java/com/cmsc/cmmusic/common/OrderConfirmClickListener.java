/*
 * Connects a confirm button to its owning BaseOrderView, so every click runs that view's onConfirm
 * and does nothing else.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * Forwards confirm clicks to the owner's onConfirm.
 */
class OrderConfirmClickListener implements View.OnClickListener {
	
	final BaseOrderView owner;
	
	OrderConfirmClickListener(BaseOrderView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onConfirm();
	}
}
