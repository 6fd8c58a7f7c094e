package com.calranex.ring.order;

import com.cmsc.cmmusic.common.q;

class DownloadCallback implements q {

	final RingManager manager;

	DownloadCallback(RingManager manager) {
		this.manager = manager;
	}

	public void onCallRingResult(com.cmsc.cmmusic.common.a.e result) {
		manager.handler.obtainMessage(manager.handler.MSG_DOWNLOAD_CALL, result)
				.sendToTarget();
	}

	/**
	 * The cast assumes the result is an a.e. Any other subtype throws ClassCastException here.
	 */
	@Override
	public void a(com.cmsc.cmmusic.common.a.q result) {
		onCallRingResult((com.cmsc.cmmusic.common.a.e) result);
	}
}
