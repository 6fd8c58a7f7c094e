/*
 * Checks whether ringback is open for one song and passes any non-null response to the activity,
 * whatever its result code. A null response or an exception shows a retry toast, and the progress
 * dialog is dismissed in every case.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.CrbtOpenCheckRsp;

class OrderQueryRunnable implements Runnable {
	private final String songId;
	final VibrateRingQueryView presenter;

	OrderQueryRunnable(VibrateRingQueryView presenter, final String songId) {
		this.presenter = presenter;
		this.songId = songId;
	}

	@Override
	public void run() {
		try {
			final CrbtOpenCheckRsp result = CmmusicApi.checkRingbackOpen(
					presenter.activity, songId);
			if (result != null && "000000".equals(result.getResCode())) {
				presenter.activity.handleCheckResult(result);
			} else {
				if (result != null) {
					presenter.activity.handleCheckResult(result);
				} else {
					presenter.activity.showToast("查询失败，请重试");
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			presenter.activity.showToast("查询失败，请重试");

		} finally {
			presenter.activity.dismissProgress();
		}
	}
}
