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

	private static SectionsTask sectionTask;
	private static PageTask pageTask;

	/**
	 * 查询设备信息的IMEI信息
	 */
	@TargetApi(11)
	public static void runImeiTask() {
		ImeiTask imeiTask = ImeiTask.getInstance();
		if (imeiTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				imeiTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void) null, (Void) null);
			} else {
				imeiTask.execute((Void) null, (Void) null);
			}
		}
	}

	/**
	 * 提交统计数据
	 * 
	 * @param type
	 *            统计项编号
	 * @param id
	 *            编号
	 * @param count
	 *            统计数
	 */
	public static void postStatId(int type, int id, int count) {
		TaskLauncher.postStat(String.valueOf(type), id, count);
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
	@TargetApi(11)
	public static void shareWeibo(Activity context, Handler handler, String about) {
		WeiboShareManager.login(context, new ShareAuthListener(context, handler, about));
	}

	/**
	 * 查询用户的基本信息
	 */
	@TargetApi(11)
	public static void fetchUserInfo(Handler handler) {
		UserInfoTask ringTask = UserInfoTask.getInstance(handler);
		if (ringTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				ringTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null);
			} else {
				ringTask.execute((Void) null, (Void) null);
			}
		}
	}

	/**
	 * 查询推荐铃声列表
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param order
	 *            排序方式
	 * @param index
	 *            页数
	 */
	@TargetApi(11)
	public static void fetchItems(Handler handler, int order, int index) {
		ItemsTask listTask = ItemsTask.getInstance(handler);
		if (listTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, order, index);
			} else {
				listTask.execute(order, index);
			}
		}
	}

	/**
	 * 查询铃声列表
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param type
	 *            分类编号
	 * @param order
	 *            排序方式
	 * @param index
	 *            页数
	 */
	@TargetApi(11)
	public static void fetchPage(Handler handler, int type, int order, int index) {
		QueryTask itListTask = QueryTask.getInstance(handler);
		if (itListTask != null) {
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				itListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, order, index);
			} else {
				itListTask.execute(type, order, index);
			}
		}
	}

	/**
	 * 查询铃声列表
	 * 
	 * @param handler
	 *            异步消息Handler
	 * @param type
	 *            分类编号
	 * @param order
	 *            排序方式
	 * @param index
	 *            页数
	 * @param userId
	 *            用户编号
	 */
	@TargetApi(11)
	public static void fetchDetailPage(Handler handler, int type, int order, int index, int userId) {
		if (pageTask == null || Status.RUNNING != pageTask.getStatus()) {
			pageTask = new PageTask();
			pageTask.setHandler(handler);
			if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
				pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, order, index, userId);
			} else {
				pageTask.execute(type, order, index, userId);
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
	@TargetApi(11)
	public static void downloadApk(Handler handler, String fileName, int versionId) {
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
	@TargetApi(11)
	public static void submitReport(String report) {
		RecordTask recordTask = new RecordTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			recordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, report);
		} else {
			recordTask.execute(report);
		}
	}

	/**
	 * 提交统计数据
	 * 
	 * @param stat
	 *            统计项编号
	 * @param cat
	 *            分类编号
	 * @param id
	 *            编号
	 */
	@TargetApi(11)
	public static void postStat(String stat, int cat, int id) {
		StatsTask statTask = new StatsTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			statTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stat, cat, id, 0, 0, 1);
		} else {
			statTask.execute(stat, cat, id, 0, 0, 1);
		}
	}

	/**
	 * 查询分类列表
	 */
	@TargetApi(11)
	public static void loadSections() {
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
	 * @param stat
	 *            统计项编号
	 * @param id
	 *            编号
	 * @param count
	 *            统计数
	 */
	public static void postStatIdFlagged(int stat, int id, int count) {
		postStatFlagged(String.valueOf(stat), id, count);
	}

	/**
	 * 提交统计数据
	 * 
	 * @param stat
	 *            统计项编号
	 * @param cat
	 *            分类编号
	 * @param id
	 *            编号
	 */
	@TargetApi(11)
	public static void postStatFlagged(String stat, int cat, int id) {
		StatsTask statTask = new StatsTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			statTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stat, cat, id, 0, 1, 0);
		} else {
			statTask.execute(stat, cat, id, 0, 1, 0);
		}
	}

	/**
	 * 提交统计数据
	 */
	@TargetApi(11)
	public static void postStatOther(String stat, int cat, int id) {
		StatsTask statTask = new StatsTask();
		if (RingApplication.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
			statTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stat, cat, id, 1, 0, 0);
		} else {
			statTask.execute(stat, cat, id, 1, 0, 0);
		}
	}

}
