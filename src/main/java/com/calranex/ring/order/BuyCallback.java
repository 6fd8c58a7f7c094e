/*
 * Relays the purchase Result from the SDK as MSG_BUY to RingManager's handler, so ResultHandler
 * processes it on that handler's thread.
 */
package com.calranex.ring.order;

import com.cmsc.cmmusic.common.ResultCallback;

class BuyCallback implements ResultCallback {

	final RingManager manager;

	BuyCallback(RingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(com.cmsc.cmmusic.common.model.Result result) {
		manager.handler.obtainMessage(manager.handler.MSG_BUY, result).sendToTarget();
	}
}
