/*
 * Relays the outcome of the Weibo request to its ShareTask. Success shows a toast and notifies
 * status 0, while an IO or Weibo error is logged under the task's tag, shows a failure toast and
 * notifies -1. Each callback sends one message to the task's handler.
 */
package com.calranex.ring.tasks;

import com.calranex.ring.R;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ToastUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class ShareRequestListener implements RequestListener {

	final ShareTask task;

	ShareRequestListener(ShareTask task) {
		this.task = task;
	}

	@Override
	public void onComplete(String response) {
		ToastUtil.showToastResId(R.string.toast_share_success);
		task.notifyResult(0);
	}

	@Override
	public void onIOException(IOException e) {
		LogUtil.logError("SinaShareAsyncTask", e.getMessage());
		ToastUtil.showToastResId(R.string.toast_share_failed);
		task.notifyResult(-1);
	}

	@Override
	public void onError(WeiboException e) {
		LogUtil.logError("SinaShareAsyncTask", e.getMessage());
		ToastUtil.showToastResId(R.string.toast_share_failed);
		task.notifyResult(-1);
	}
}
