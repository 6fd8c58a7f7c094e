/*
 * Drives ringback-tone ordering through the SDK with a single shared instance. init stores the
 * activity, creates the ResultHandler and runs InitTask, and it must come before the other calls
 * because they use activity and handler. setDefaultRing shows a dialog and runs SetRingTask, whose
 * MSG_SET result may lead to buyRing; setCallRing opens the order page directly. ring, topicId and
 * topicType are kept for the later callbacks, so a new request made before the previous result
 * arrives replaces the values those callbacks read.
 */
package com.calranex.ring.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.calranex.ring.R;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.services.DownloadService;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.util.LogUtil;
import com.cmsc.cmmusic.common.MusicOrderLauncher;
import com.cmsc.cmmusic.common.RingbackBoxHelper;

import java.lang.ref.WeakReference;

public class RingManager {

	Activity activity;
	RBTRing ring;
	ProgressDialog progressDialog;

	ResultHandler handler;

	private int topicId;
	private int topicType;

	/**
	 * ResultHandler reads this field directly, so getInstance must have been called before any
	 * message is handled.
	 */
	public static RingManager instance;

	public static RingManager getInstance() {
		if (instance == null) {
			instance = new RingManager();
		}
		return instance;
	}

	private void showProgress(String message) {
		// Only one dialog exists at a time, and while one is showing a new message is ignored; the
		// last argument makes it non-cancelable, so it stays until dismissProgress.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(activity,
					activity.getString(R.string.app_name), message, false, false);
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			// Clearing the field lets the next showProgress create a fresh dialog and makes
			// repeated calls harmless.
			progressDialog = null;
		}
	}

	/**
	 * 初始化中国移动的RBT服务
	 * 
	 * @param act
	 *            当前Activity
	 */
	public void init(Activity act) {
		activity = act;
		handler = new ResultHandler(activity);
		new Thread(new InitTask(this)).start();
	}

	/**
	 * 设置彩铃,并将其设置为默认彩铃
	 * 
	 * @param set
	 *            要设置的RBT铃音
	 * @param topicId
	 *            专题编号
	 * @param topicType
	 *            专题类型
	 */
	public void setDefaultRing(RBTRing set, int topicId, int topicType) {
		ring = set;
		this.topicId = topicId;
		this.topicType = topicType;

		if (ring != null) {
			LogUtil.logDebug("test", "Set Default Ring MusicId: " + ring.rbtId);
			showProgress(activity.getString(R.string.bynet_progress_set));
			new Thread(new SetRingTask(this)).start();
		}
	}

	/**
	 * 直接订购彩铃
	 * 
	 * @param set
	 *            要设置的RBT铃音
	 * @param topicId
	 *            专题编号
	 * @param topicType
	 *            专题类型
	 */
	public void setCallRing(RBTRing set, int topicId, int topicType) {
		ring = set;
		this.topicId = topicId;
		this.topicType = topicType;

		if (ring != null) {
			// No dialog is shown on this path, so the later dismissProgress in MSG_DOWNLOAD_CALL
			// does nothing; the SDK gets shakeRingId, not rbtId.
			downloadCallRing(set.shakeRingId, set.title, set.artist);
		}
	}

	public void refreshAdapter(WeakReference<Activity> activityRef) {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
		}
	}

	public void reportOrderAndRefresh(WeakReference<Activity> activityRef) {
		// ring must be non-null here; the reports are submitted even when the activity is gone,
		// and only the broadcast needs the activity.
		TaskLauncher.submitReport(ring.rbtId);
		TaskLauncher.postOrderStat(ring.rbtId, topicId, topicType);

		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
		}
	}

	public void buyRing() {
		LogUtil.logDebug("test", "Buy Ring Bynet MusicId: " + ring.rbtId);
		RingbackBoxHelper.openMemberOrder(activity, ring.rbtId, false, new BuyCallback(this));
	}

	public void downloadCallRing(String musicId, String musicName, String musicSource) {
		LogUtil.logDebug("test", "Download Call Ring MusicId: " + musicId);
		MusicOrderLauncher.openOrder(activity, musicId, false, new DownloadCallback(this));
	}

	public void startDownloadService(WeakReference<Activity> activityRef) {
		if (ring != null && activityRef != null && activityRef.get() != null) {
			Activity activityTmp = activityRef.get();
			RingDatabase.insertFromRbt(ring);
			activityTmp.startService(new Intent(activityTmp, DownloadService.class));
			TaskLauncher.postDownloadStat(ring.rbtId, topicId, topicType);
			activityTmp.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
		}
	}
}
