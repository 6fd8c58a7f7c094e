/*
 * Shares text to Weibo in the background, with an image when possible. shareImage copies
 * sina_share.png from the assets into the content directory on first use, then uploads the text
 * with that file, or posts text only if the copy failed. The result arrives later through
 * ShareRequestListener, which calls notifyResult; an exception here calls it directly with -1.
 */
package com.calranex.ring.tasks;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calranex.ring.R;
import com.calranex.ring.sina.WeiboShareManager;
import com.calranex.ring.util.FileUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.StringUtil;
import com.calranex.ring.util.ToastUtil;
import com.weibo.sdk.android.net.RequestListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 新浪微博分享任务
 * 
 */
public class ShareTask extends AsyncTask<Object, Object, Object> {

	private final String tag = "SinaShareAsyncTask";
	private Activity activity;
	private Handler handler;

	public ShareTask(Activity context, Handler handler) {
		this.activity = context;
		this.handler = handler;
	}

	/**
	 * status数据为-1表示失败，数据为0表示成功
	 */
	void notifyResult(int status) {
		// The handler receives what 80001 with arg1 0 on success or -1 on failure; handler must be
		// non-null here.
		Message msg = new Message();
		msg.what = 80001;
		msg.arg1 = status;
		handler.sendMessage(msg);
	}

	protected Void shareImage(Object... params) {
		String text = (String) params[0];
		try {
			// 需要将图片从assets复制到本地目录
			String path = FileUtil.createFilePath(FileUtil.contentDir, "sina_share", ".png");
			if (FileUtil.isFileExists(path) == false) {
				AssetManager am = activity.getAssets();
				InputStream is = am.open("sina_share.png");
				OutputStream os = new FileOutputStream(path);
				boolean result = FileUtil.copyStream(is, os);
				if (result == false) {
					path = null;
				}
			}
			RequestListener listener = new ShareRequestListener(this);
			// path is null only when the copy reported failure; a file left by an earlier run is
			// reused as is.
			if (StringUtil.isBlank(path)) {
				WeiboShareManager.updateStatus(text, null, null, listener);
			} else {
				WeiboShareManager.uploadStatus(text, path, null, null, listener);
			}
		} catch (Exception e) {
			LogUtil.printException(e);
			ToastUtil.showToastResId(R.string.toast_share_failed);
			notifyResult(-1);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return shareImage(params);
	}
}
