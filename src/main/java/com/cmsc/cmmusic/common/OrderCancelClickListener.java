/*
 * Lets a cancel button end an order view's flow: each click is logged under the class name, then
 * BaseOrderView.onCancel runs.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;
import android.view.View;

/**
 * Forwards cancel clicks to the owner's onCancel, which reports a null result.
 */
class OrderCancelClickListener implements View.OnClickListener {
	
	final BaseOrderView owner;
	
	OrderCancelClickListener(BaseOrderView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Log.d(this.getClass().getSimpleName(), "cancel button clicked");
		owner.onCancel();
	}
}
