package com.calranex.ring.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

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
				ToastUtil.showToastResId(2131165210);
			}
			break;
		case 99999:
			boolean retry = false;
			if (msg.obj instanceof RingState) {
				retry = DialogHelper.showRetryDialog(this, (RingState) msg.obj);
			} else if (msg.obj instanceof RingSegment) {
				RingSegment err = (RingSegment) msg.obj;
				if (-1001 == err.index) {
					ToastUtil.showToastResId(2131165202);
					retry = true;
				}
			}
			if (!retry && !DialogHelper.ignoreErrors) {
				ToastUtil.showToastResId(2131165209);
			}
			break;
		}
	}

}
