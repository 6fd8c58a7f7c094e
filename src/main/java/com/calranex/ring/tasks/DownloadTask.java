/*
 * Downloads an update APK on a background thread and reports the saved path to a Handler.
 * getInstance hands out the single instance only when none exists, and sendResult clears it after
 * posting, which allows the next download. downloadApk asks the server about the version, and only
 * a RingSegment with index 302 supplies a URL, in its label.
 */
package com.calranex.ring.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.RingApplication;
import com.calranex.ring.api.HttpManager;
import com.calranex.ring.api.client.Downloader;
import com.calranex.ring.objects.RingSegment;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.util.FileUtil;

/**
 * 下载应用程序
 * 
 */
public class DownloadTask extends AsyncTask<Object, Object, Object> {

	private static DownloadTask instance;

	public static DownloadTask getInstance(Handler handler) {
		DownloadTask download = null;
		if (instance == null) {
			instance = new DownloadTask();
			instance.handler = handler;
			download = instance;
		}
		// null while a download is pending; the handler passed in that case is discarded.
		return download;
	}

	private Handler handler;

	/**
	 * 下载应用程序
	 * 
	 * @param params
	 *            [0]保存名称；[1]版本编号
	 * @return 带有下载路径的消息
	 */
	protected Message downloadApk(Object... params) {
		Message msg = null;
		String target = String.valueOf(params[0]);
		// params[1] must be an Integer, or the cast throws before the try block.
		int versionId = (Integer) params[1];
		String path = null;
		try {
			Response fileSegment = HttpManager.getInstance().requestVersionUpdate(versionId);
			if (fileSegment instanceof RingSegment) {
				RingSegment seg = (RingSegment) fileSegment;
				if (302 == seg.index) {
					String url = seg.label;
					path = FileUtil.createFilePath(FileUtil.downloadDir, target, ".apk");
					Context context = RingApplication.getInstance();
					if (Downloader.download(context, url, path, "com.download.apk") == false) {
						path = null;
					}
				}
			}
		} catch (Exception e) {
			path = null;
		}
		// path stays null on any failure, so ResultHandler receives code 99998 with a null obj and
		// shows the failure toast.
		msg = handler != null ? handler.obtainMessage(99998, path) : null;
		return msg;
	}

	protected void sendResult(Message message) {
		if (message != null) {
			message.sendToTarget();
		}
		instance = null;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return downloadApk((Object[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		sendResult((Message) result);
	}
}
