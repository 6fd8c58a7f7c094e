/*
 * Finishes its SinaShareActivity on message code 80001 with arg1 zero and ignores all other
 * messages.
 */
package com.calranex.ring.sina;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {

	final SinaShareActivity activity;
	
	ShareHandler(SinaShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 80001:
			if(msg.arg1 == 0) {
				activity.finish();
			}
			break;
		}
	}
	
}
