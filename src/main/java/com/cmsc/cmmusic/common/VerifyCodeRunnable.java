/*
 * Posted by OrderRequestThread for a verify-code channel; calls showVerifyCode on that thread's
 * activity.
 */
package com.cmsc.cmmusic.common;

class VerifyCodeRunnable implements Runnable {
	
	final OrderRequestThread parent;
	
	VerifyCodeRunnable(OrderRequestThread parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.showVerifyCode();
	}
}
