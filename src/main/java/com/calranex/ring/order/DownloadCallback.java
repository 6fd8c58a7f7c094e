package com.calranex.ring.order;

import com.cmsc.cmmusic.common.ResultCallback;

class DownloadCallback implements ResultCallback {

	final RingManager manager;

	DownloadCallback(RingManager manager) {
		this.manager = manager;
	}

	public void onCallRingResult(com.cmsc.cmmusic.common.model.DownloadResult result) {
		manager.handler.obtainMessage(manager.handler.MSG_DOWNLOAD_CALL, result)
				.sendToTarget();
	}

	/**
	 * The cast assumes the result is a DownloadResult. Any other subtype throws ClassCastException
	 * here.
	 */
	@Override
	public void onResult(com.cmsc.cmmusic.common.model.Result result) {
		onCallRingResult((com.cmsc.cmmusic.common.model.DownloadResult) result);
	}
}
