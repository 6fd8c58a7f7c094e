/*
 * Starts the app's background tasks, choosing the thread-pool executor on Honeycomb and later and
 * plain execute otherwise. Tasks with a getInstance singleton are skipped without notice while an
 * earlier one is pending; PageTask and SectionsTask are tracked here and replaced only when the
 * last one is not running; record and stat tasks are created fresh on every call. Results reach
 * callers only through the Handler they pass in.
 */
package com.calranex.ring.tasks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build.VERSION_CODES;
import android.os.Handler;

import com.calranex.ring.RingApplication;
import com.calranex.ring.sina.WeiboShareManager;

/**
 * 异步任务分发器
 * 
 */
public class TaskLauncher {

	/**
	 * A new sections task starts only when this is null or not RUNNING, so a PENDING or FINISHED
	 * task gets replaced.
	 */
	private static SectionsTask sectionTask;
	/**
	 * While this task runs, further fetchDetailPage calls are dropped together with their handler
	 * and page arguments.
	 */
	private static PageTask pageTask;

	/**
	 * 查询设备信息的IMEI信息
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void runImeiTask() {
		// null means an earlier ImeiTask has not finished, so this call does nothing.
		ImeiTask imeiTask = ImeiTask.getInstance();
		if (imeiTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				// Uses the serial executor, unlike the other tasks; the two null params are
				// ignored by resolveImei.
				imeiTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void) null, (Void) null);
			} else {
				imeiTask.execute((Void) null, (Void) null);
			}
		}
	}

	/**
	 * 提交统计数据
	 * 
	 * @param ringId
	 *            铃声编号
	 * @param topicId
	 *            专题编号
	 * @param topicType
	 *            专题类型
	 */
	public static void postDownloadStat(int ringId, int topicId, int topicType) {
		// Converts the id to a String and delegates to the String overload, which records a
		// download with counters 0, 0, 1.
		TaskLauncher.postDownloadStat(String.valueOf(ringId), topicId, topicType);
	}

	/**
	 * 分享到新浪微博
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            异步消息Handler
	 * @param about
	 *            分享语
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void shareWeibo(Activity context, Handler handler, String about) {
		// Login comes first; ShareAuthListener starts ShareTask only after a successful login.
		WeiboShareManager.login(context, new ShareAuthListener(context, handler, about));
	}

	/**
	 * 查询版本信息
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void fetchVersionInfo(Handler handler) {
		// null while a version check is pending; this call's handler is then ignored and gets no
		// result.
		VersionInfoTask versionTask = VersionInfoTask.getInstance(handler);
		if (versionTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				versionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null);
			} else {
				versionTask.execute((Void) null, (Void) null);
			}
		}
	}

	/**
	 * 查询推荐铃声列表
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param page
	 *            页数
	 * @param pageSize
	 *            每页条数
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void fetchItems(Handler handler, int page, int pageSize) {
		// null while an earlier items request is pending, so this request and its handler are
		// dropped.
		ItemsTask listTask = ItemsTask.getInstance(handler);
		if (listTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page, pageSize);
			} else {
				listTask.execute(page, pageSize);
			}
		}
	}

	/**
	 * 查询铃声列表
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param adSlot
	 *            广告位编号
	 * @param page
	 *            页数
	 * @param pageSize
	 *            每页条数
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void fetchPage(Handler handler, int adSlot, int page, int pageSize) {
		// Runs QueryTask, which requests ads for adSlot and posts code 99997.
		QueryTask itListTask = QueryTask.getInstance(handler);
		if (itListTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				itListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adSlot, page, pageSize);
			} else {
				itListTask.execute(adSlot, page, pageSize);
			}
		}
	}

	/**
	 * 查询铃声列表
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param topicType
	 *            专题类型
	 * @param topicId
	 *            专题编号
	 * @param page
	 *            页数
	 * @param pageSize
	 *            每页条数
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void fetchDetailPage(Handler handler, int topicType, int topicId, int page, int pageSize) {
		// A RUNNING task blocks the new request entirely; nothing queues it for later.
		if (pageTask == null || Status.RUNNING != pageTask.getStatus()) {
			// A new instance every time, since an AsyncTask can be executed only once.
			pageTask = new PageTask();
			pageTask.setHandler(handler);
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topicType, topicId, page, pageSize);
			} else {
				pageTask.execute(topicType, topicId, page, pageSize);
			}
		}
	}

	/**
	 * 下载应用程序
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param fileName
	 *            目标文件位置
	 * @param versionId
	 *            更新版本id
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void downloadApk(Handler handler, String fileName, int versionId) {
		// null while a download is pending; a repeated request is ignored and the first handler
		// keeps the result.
		DownloadTask dlTask = DownloadTask.getInstance(handler);
		if (dlTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				dlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName, versionId);
			} else {
				dlTask.execute(fileName, versionId);
			}
		}
	}

	/**
	 * 提交记录
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void submitReport(String ringtoneId) {
		// A new task per call, so reports can run concurrently and are not deduplicated.
		RecordTask recordTask = new RecordTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			recordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ringtoneId);
		} else {
			recordTask.execute(ringtoneId);
		}
	}

	/**
	 * 提交统计数据
	 * 
	 * @param ringtoneId
	 *            铃声编号
	 * @param topicId
	 *            专题编号
	 * @param topicType
	 *            专题类型
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void postDownloadStat(String ringtoneId, int topicId, int topicType) {
		StatsTask statTask = new StatsTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			// The last three arguments 0, 0, 1 mark a download in StatsTask's ordered, listened,
			// downloaded order.
			statTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ringtoneId, topicId, topicType, 0, 0, 1);
		} else {
			statTask.execute(ringtoneId, topicId, topicType, 0, 0, 1);
		}
	}

	/**
	 * 查询分类列表
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void loadSections() {
		// Same guard as fetchDetailPage: skipped only while the previous task is RUNNING.
		if (sectionTask == null || Status.RUNNING != sectionTask.getStatus()) {
			sectionTask = new SectionsTask();
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				sectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null);
			} else {
				sectionTask.execute((Void) null, (Void) null);
			}
		}
	}

	/**
	 * 提交统计数据
	 * 
	 * @param ringId
	 *            铃声编号
	 * @param topicId
	 *            专题编号
	 * @param topicType
	 *            专题类型
	 */
	public static void postListenStat(int ringId, int topicId, int topicType) {
		postListenStat(String.valueOf(ringId), topicId, topicType);
	}

	/**
	 * 提交统计数据
	 * 
	 * @param ringtoneId
	 *            铃声编号
	 * @param topicId
	 *            专题编号
	 * @param topicType
	 *            专题类型
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void postListenStat(String ringtoneId, int topicId, int topicType) {
		StatsTask statTask = new StatsTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			// 0, 1, 0 marks a listen.
			statTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ringtoneId, topicId, topicType, 0, 1, 0);
		} else {
			statTask.execute(ringtoneId, topicId, topicType, 0, 1, 0);
		}
	}

	/**
	 * 提交统计数据
	 */
	@TargetApi(VERSION_CODES.HONEYCOMB)
	public static void postOrderStat(String ringtoneId, int topicId, int topicType) {
		StatsTask statTask = new StatsTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			// 1, 0, 0 marks an order.
			statTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ringtoneId, topicId, topicType, 1, 0, 0);
		} else {
			statTask.execute(ringtoneId, topicId, topicType, 1, 0, 0);
		}
	}

}
