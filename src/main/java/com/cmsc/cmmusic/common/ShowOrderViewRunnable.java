/*
 * Wraps a call to CMMusicActivity.showOrderView with the activity and order view fixed at
 * construction.
 */
package com.cmsc.cmmusic.common;

class ShowOrderViewRunnable implements Runnable {

	final CMMusicActivity activity;
	private final BaseOrderView view;
	
	ShowOrderViewRunnable(CMMusicActivity activity, BaseOrderView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		CMMusicActivity.showOrderView(activity, view);
	}
}
