/*
 * Background thread that acts on a RingbackOpenView's memberType. The net path calls the service
 * and passes its Result to closeActivity, the sms path closes with null, and verifyCode only logs.
 * The progress bar is hidden afterwards in every case.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

import com.cmsc.cmmusic.common.model.Result;

class OpenOrderThread extends Thread {
	final RingbackOpenView owner;
	
	OpenOrderThread(RingbackOpenView owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			Result result;
			switch(owner.memberType){
			case net:
				result = CmmusicApi.openRingbackService(owner.activity);
				//return result
				owner.activity.closeActivity(result);
				break;
			case sms:
				Log.d("RingbackOpenView", "open member by sms");
				//return result
				owner.activity.closeActivity(null);
				break;
			case verifyCode:
				Log.d("RingbackOpenView", "Get download url by sign code");
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			owner.activity.hideProgressBar();
		}
	}
}
