/*
 * Receives the results that InitTask, SetRingTask, BuyCallback and DownloadCallback post through
 * RingManager's handler, and acts on them on the handler's thread. The what code picks the branch,
 * and obj carries either the SDK Result or the init Hashtable. Each branch works through the
 * static RingManager.instance: it closes the progress dialog, refreshes lists by broadcast or
 * starts the download service, then shows a toast picked by result code. The activity is held
 * weakly so that a queued message does not keep it alive.
 */
package com.calranex.ring.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.R;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ToastUtil;
import com.cmsc.cmmusic.common.model.DownloadResult;
import com.cmsc.cmmusic.common.model.Result;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

class ResultHandler extends Handler {

	final int MSG_INIT = 1;
	final int MSG_BUY = 2;
	final int MSG_SET = 3;
	final int MSG_DOWNLOAD_FULL = 4;
	final int MSG_DOWNLOAD_CALL = 5;

	WeakReference activityRef;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so
	 * RingManager.init must be called on a thread that has one, such as the main thread.
	 */
	ResultHandler(Activity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_INIT:
				if (msg.obj instanceof Hashtable<?, ?>) {
					LogUtil.logDebug("test", "Init: " + msg.obj.toString());
				}
				break;

			// The dialog is closed before the type check, so an obj that is not a Result closes it
			// with no toast and no refresh.
			case MSG_BUY:
				RingManager.instance.dismissProgress();
				if (msg.obj instanceof Result) {
					Result result = (Result) msg.obj;
					LogUtil.logDebug("test", "Buy Ring Bynet: " + result.getResCode() + ", "
							+ result.getResMsg());

					// Calling equals on the constant lets a null code fall through to the final
					// else.
					if ("000000".equals(result.getResCode())) {
						RingManager.instance.reportOrderAndRefresh(activityRef);
						ToastUtil.showToastResId(R.string.toast_set_background_is_success);
					} else if ("303023".equals(result.getResCode())) {
						RingManager.instance.refreshAdapter(activityRef);
						ToastUtil.showToastText(result.getResMsg());
					} else if ("302011".equals(result.getResCode())) {
						RingManager.instance.refreshAdapter(activityRef);
						ToastUtil.showToastResId(R.string.toast_set_background_is_failed2);
					} else {
						RingManager.instance.refreshAdapter(activityRef);
						ToastUtil.showToastResId(R.string.toast_set_background_is_failed);
					}
				}
				break;

			// "000000" and "302099" end the flow. Any other code starts a purchase with the dialog
			// still open until MSG_BUY. An obj that is not a Result ends with the failed3 toast.
			case MSG_SET:
				if (msg.obj instanceof Result) {
					Result queryResult = (Result) msg.obj;
					LogUtil.logDebug("test", "Set Ring: " + queryResult.getResCode() + ", "
							+ queryResult.getResMsg());

					if ("000000".equals(queryResult.getResCode())) {
						RingManager.instance.dismissProgress();
						RingManager.instance.refreshAdapter(activityRef);
						ToastUtil.showToastResId(R.string.toast_set_background_is_failed2);
					} else if ("302099".equals(queryResult.getResCode())) {
						RingManager.instance.dismissProgress();
						RingManager.instance.refreshAdapter(activityRef);
						ToastUtil.showToastResId(R.string.toast_set_background_is_failed2);
					} else {
						// 查询结果不是以上两种时转为购买
						RingManager.instance.buyRing();
					}
				} else {
					RingManager.instance.dismissProgress();
					RingManager.instance.refreshAdapter(activityRef);
					ToastUtil.showToastResId(R.string.toast_set_background_is_failed3);
				}
				break;

			case MSG_DOWNLOAD_FULL:
				RingManager.instance.dismissProgress();
				// The check requires a DownloadResult, though only Result methods are used after
				// it; any other obj just closes the dialog.
				if (msg.obj instanceof DownloadResult) {
					Result fullResult = (Result) msg.obj;
					LogUtil.logDebug("test", "Download Full: " + fullResult.getResCode() + ", "
							+ fullResult.getResMsg());
					if ("000000".equals(fullResult.getResCode())) {
						ToastUtil.showToastResId(R.string.toast_download_full_ok);
					} else {
						ToastUtil.showToastResId(R.string.toast_download_full_failed);
					}
				}
				break;

			case MSG_DOWNLOAD_CALL:
				RingManager.instance.dismissProgress();
				if (msg.obj instanceof DownloadResult) {
					Result callResult = (Result) msg.obj;
					LogUtil.logDebug("test", "Download Call Ring: " + callResult.getResCode()
							+ ", " + callResult.getResMsg());
					if ("000000".equals(callResult.getResCode())) {
						// On success startDownloadService inserts the row, starts the service and
						// sends the refresh broadcast itself, so no separate refreshAdapter call
						// is made.
						RingManager.instance.startDownloadService(activityRef);
						ToastUtil.showToastResId(R.string.toast_download_call_ok);
					} else {
						RingManager.instance.refreshAdapter(activityRef);
						ToastUtil.showToastResId(R.string.toast_download_call_failed);
					}
				}
				break;

			// Unknown codes still close the dialog, whereas MSG_INIT leaves it as it is.
			default:
				RingManager.instance.dismissProgress();
				break;
		}
	}
}
