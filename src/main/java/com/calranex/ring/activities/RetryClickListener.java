package com.calranex.ring.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;

import com.calranex.ring.RingApplication;
import com.calranex.ring.objects.RingState;
import com.calranex.ring.tasks.TaskLauncher;

class RetryClickListener implements OnClickListener {

	private final Handler handler;
	private final RingState notice;

	RetryClickListener(Handler handler, RingState notice) {
		this.handler = handler;
		this.notice = notice;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingApplication mApp = RingApplication.getInstance();
		String name = mApp.getResources().getString(2131165190) + notice.url;
		TaskLauncher.downloadApk(handler, name, notice.id);
	}
}
