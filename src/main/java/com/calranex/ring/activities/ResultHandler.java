/*
 * Turns task results into feedback on the current activity. Code 99998 comes from DownloadTask: a
 * String obj is the saved APK path and is installed, while anything else, including null, shows a
 * download-failed toast. Code 99999 carries either a RingState, passed to
 * DialogHelper.showUpdateDialog, or a RingSegment, where only index -1001 shows the
 * network-unavailable toast.
 */
package com.calranex.ring.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.objects.RingSegment;
import com.calranex.ring.objects.RingState;
import com.calranex.ring.util.ActivityUtil;
import com.calranex.ring.util.NotificationUtil;
import com.calranex.ring.util.ToastUtil;

/**
 * 请求完成后通知页面的封装类
 * 
 */
public class ResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		RingApplication mApp = RingApplication.getInstance();
		Activity act = mApp.getCurrentActivity();
		switch (msg.what) {
		case 99998:
			NotificationUtil.cancelAll();
			if (msg.obj instanceof String) {
				ActivityUtil.installApk(act, String.valueOf(msg.obj));
			} else {
				ToastUtil.showToastResId(R.string.toast_apk_download_failed);
			}
			break;
		case 99999:
			boolean shown = false;
			if (msg.obj instanceof RingState) {
				shown = DialogHelper.showUpdateDialog(this, (RingState) msg.obj);
			} else if (msg.obj instanceof RingSegment) {
				RingSegment err = (RingSegment) msg.obj;
				if (-1001 == err.index) {
					ToastUtil.showToastResId(R.string.toast_network_unavailable);
					shown = true;
				}
			}
			// Reached with shown false when no dialog or network toast appeared, including when
			// obj is neither type or the segment index is not -1001.
			if (!shown && !DialogHelper.ignoreErrors) {
				ToastUtil.showToastResId(R.string.toast_no_new_version);
			}
			break;
		}
	}

}
