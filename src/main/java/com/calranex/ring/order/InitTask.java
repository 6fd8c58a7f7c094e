package com.calranex.ring.order;

import android.os.Looper;

import com.cmsc.cmmusic.init.i;

import java.util.Hashtable;

class InitTask implements Runnable {

	final RingManager manager;

	InitTask(RingManager manager) {
		this.manager = manager;
	}

	/**
	 * Looper.prepare lets this thread create Handlers, and loop keeps it running after the post.
	 * info stays null when i.b returns true.
	 */
	@Override
	public void run() {
		Looper.prepare();
		Hashtable info = null;
		if (!i.b(manager.activity)) {
			info = i.a(manager.activity);
		}
		manager.handler.obtainMessage(manager.handler.MSG_INIT, info).sendToTarget();
		Looper.loop();
	}
}
