package com.calranex.ring.order;

import android.os.Looper;

import com.cmsc.cmmusic.init.SimInitializer;

import java.util.Hashtable;

class InitTask implements Runnable {

	final RingManager manager;

	InitTask(RingManager manager) {
		this.manager = manager;
	}

	/**
	 * Looper.prepare lets this thread create Handlers, and loop keeps it running after the post.
	 * info stays null when SimInitializer.isInitialized returns true.
	 */
	@Override
	public void run() {
		Looper.prepare();
		Hashtable info = null;
		if (!SimInitializer.isInitialized(manager.activity)) {
			info = SimInitializer.initialize(manager.activity);
		}
		manager.handler.obtainMessage(manager.handler.MSG_INIT, info).sendToTarget();
		Looper.loop();
	}
}
