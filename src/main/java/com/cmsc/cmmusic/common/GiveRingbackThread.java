/*
 * Runs the gift request for a GiveRingbackView off the UI thread, choosing by the view's member
 * type between the online present call and finishing with null for SMS.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.Result;

class GiveRingbackThread extends Thread {

	private final String phoneNumber; 
	final GiveRingbackView view;
	GiveRingbackThread(GiveRingbackView giveringbackview, String s) {
		super();
		view = giveringbackview;
		phoneNumber = s;
	}
	@Override
	public void run() {
		try {
			switch (view.memberType) {
			default:
				break;

			case net:
				Result result = CmmusicApi.presentRingback(view.activity, phoneNumber, view.args.getString("MusicId"));
				view.activity.finishWithResult(result);
				break;
			case sms:
				view.activity.finishWithResult(null);
				break;
			}
		} catch (Exception exception) {
			// Exceptions are only printed, so a failed call leaves the activity open and only the
			// progress is hidden.
			exception.printStackTrace();
		} finally {
			view.activity.hideProgress();
		}
	}
}
