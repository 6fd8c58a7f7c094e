/*
 * Relays download broadcasts carrying a LocalRing to a DownloadListener. register remembers the
 * context so that unregister detaches from the same one. Calling unregister before register does
 * nothing.
 */
package com.calranex.ring.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calranex.ring.objects.LocalRing;

public class DownloadReceiver extends BroadcastReceiver {

	private DownloadListener listener;
	private Context context;
	
	public DownloadReceiver(DownloadListener listener) {
		this.listener = listener;
	}
	
	public void unregister() {
		if (context != null) {
			context.unregisterReceiver(this);
		}
	}
	
	public void register(Context context) {
		if (context != null) {
			this.context = context;
			context.registerReceiver(this, new IntentFilter("com.calranex.ring.receivers.DownloadReceiver"));
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the matching action is handled. The ring passed on is null if the intent lacks the
		// "local_ring" extra.
		if (listener != null && "com.calranex.ring.receivers.DownloadReceiver".equals(intent.getAction())) {
			LocalRing ring = (LocalRing) intent.getParcelableExtra("local_ring");
			listener.onRingDownloaded(ring);
		}
	}

}
