package com.calranex.ring.order;

import android.os.Looper;

import com.cmsc.cmmusic.common.RingbackBoxHelper;
import com.cmsc.cmmusic.common.model.Result;

class SetRingTask implements Runnable {

	final RingManager manager;

	SetRingTask(RingManager manager) {
		this.manager = manager;
	}

	/**
	 * Runs the query off the calling thread. It requires a non-null ring stored by setDefaultRing.
	 */
	@Override
	public void run() {
		Looper.prepare();
		Result result = RingbackBoxHelper.queryCrbtBox(manager.activity, manager.ring.rbtId);
		manager.handler.obtainMessage(manager.handler.MSG_SET, result).sendToTarget();
		// nothing is left for this thread's looper, so loop returns at once and the thread ends
		Looper.myLooper().quit();
		Looper.loop();
	}

}
