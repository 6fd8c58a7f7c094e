package com.calranex.ring.order;

import com.cmsc.cmmusic.common.q;

/**
 * Forwards the purchase result as MSG_BUY onto the thread that created the handler.
 */
class BuyCallback implements q {

	final RingManager manager;

	BuyCallback(RingManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(com.cmsc.cmmusic.common.a.q result) {
		manager.handler.obtainMessage(manager.handler.MSG_BUY, result).sendToTarget();
	}
}
