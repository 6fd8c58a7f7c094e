/*
 * Acts on the broadcast's result code. On RESULT_OK it records the ring in the database, starts
 * DownloadService, posts a download statistic and asks lists to refresh. Any other code shows a
 * failure toast and still triggers the same refresh.
 */
package com.calranex.ring.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calranex.ring.R;
import com.calranex.ring.config.RingFinder;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.Ring;
import com.calranex.ring.services.DownloadService;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.util.ToastUtil;

public class SendMessageReceiver extends BroadcastReceiver {
	
	public void notifyFailure(Context context) {
		ToastUtil.showToastResId(R.string.toast_save_ring_failtrue);
		context.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
	}
	
	public void saveAndDownload(Context context, Intent intent) {
		// Both topic values default to 0 when the extras are absent.
		int topicId = intent.getIntExtra("topic_id", 0);
		int topicType = intent.getIntExtra("topic_type", 0);
		String fileType = intent.getStringExtra("ring_file_type");
		Ring ring = intent.getParcelableExtra("ring");
		// The database insert happens before the service is started, so the write is ordered ahead
		// of the download loop.
		RingDatabase.insertFromRing(ring, RingFinder.findRingFile(ring, fileType));
		context.startService(new Intent(context, DownloadService.class));
		TaskLauncher.postDownloadStat(ring.id, topicId, topicType);
		context.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// RESULT_CANCELED and every other code take the same failure path.
		int resultCode = this.getResultCode();
		switch (resultCode) {
		case Activity.RESULT_OK:
			saveAndDownload(context, intent);
		    break;
		case Activity.RESULT_CANCELED:
			notifyFailure(context);
			break;
		default:
			notifyFailure(context);
		  	break;
		}
	}

}
