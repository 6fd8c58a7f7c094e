/*
 * Dialog button handler that starts downloading an update package through TaskLauncher. The file
 * name is built from the app_name string and the notice's version, notice.id selects the package,
 * and the constructor's handler is passed along unchanged.
 */
package com.calranex.ring.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.objects.RingState;
import com.calranex.ring.tasks.TaskLauncher;

class UpdateClickListener implements OnClickListener {

	private final Handler handler;
	private final RingState notice;

	UpdateClickListener(Handler handler, RingState notice) {
		this.handler = handler;
		this.notice = notice;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingApplication mApp = RingApplication.getInstance();
		// No separator is inserted, so app_name "App" and version "1.2" give the name "App1.2".
		String name = mApp.getResources().getString(R.string.app_name) + notice.version;
		TaskLauncher.downloadApk(handler, name, notice.id);
	}
}
