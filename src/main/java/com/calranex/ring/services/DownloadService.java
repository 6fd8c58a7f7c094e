/*
 * Starts a DownloadWorker thread unless the running flag shows one is active; the worker sets and
 * clears that flag. It also supplies buffer and timeout sizes that depend on the network. It sends
 * the DownloadReceiver broadcasts the worker uses to report each ring's progress.
 */
package com.calranex.ring.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.util.NetUtil;

public class DownloadService extends Service {
	
	public static final String TAG = DownloadService.class.getSimpleName();
	
	boolean running = false;
	
	/**
	 * Wi-Fi gets 100 KB buffers and 30 s timeouts; other networks get 20 KB and 60 s.
	 */
	public static int getBufferSize() {
	    return NetUtil.isWifiConnected() ? 100 * 1024 : 20 * 1024;
	}
	
	public static int getConnectTimeout() {
		return NetUtil.isWifiConnected() ? 30 * 1000 : 60 * 1000;
	}
	
	public static int getReadTimeout() {
		return NetUtil.isWifiConnected() ? 30 * 1000 : 60 * 1000;
	}

	/**
	 * Status 3 is written to both the object and the database before the broadcast, so receivers
	 * see the stored state.
	 */
	final void markFailed(LocalRing ring) {
		ring.status = 3;
		RingDatabase.updateDownloadState(ring.id, ring.status);
		broadcastRing(ring);
	}
	
	final void broadcastRing(LocalRing ring) {
		Intent intent = new Intent("com.calranex.ring.receivers.DownloadReceiver");
		intent.putExtra("local_ring", ring);
		this.sendBroadcast(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// The flag is cleared only when the worker's queue loop ends.
		if (!running) {
			new Thread(new DownloadWorker(this)).start();
		}
	}
	
}
