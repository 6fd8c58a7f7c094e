/*
 * Callback given a LocalRing each time a download broadcast arrives.
 */
package com.calranex.ring.receivers;

import com.calranex.ring.objects.LocalRing;

public interface DownloadListener {

	void onRingDownloaded(LocalRing ring);
	
}
