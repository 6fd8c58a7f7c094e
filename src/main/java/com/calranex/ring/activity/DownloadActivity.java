/*
 * Shows the downloaded ringtones in a list with an ad. onCreate builds the adapter and starts a
 * LoadTask off the main thread; setupList then replaces the adapter's contents with the loaded
 * data and attaches the item click handlers. Taps open dialogs (detail, item menu, confirm), and
 * all buttons in a dialog share one listener that holds the dialog and the chosen entity. receiver
 * is registered in onResume and unregistered in onPause, so the two calls stay paired, and leaving
 * through back or exit dismisses DialogUtil's dialog before finishing.
 */
package com.calranex.ring.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.calranex.database.entity.RingEntity;
import com.calranex.ring.R;
import com.calranex.ring.adapter.DownloadAdapter;
import com.calranex.ring.dialog.DialogUtil;
import com.calranex.ring.util.Logger;
import com.calranex.ring.util.VersionUtil;
import com.calranex.ring.view.AdView;

import java.util.List;

/**
 * Class Name：DownloadActivity
 * Class Description：已下载页面
 * 
 */
public class DownloadActivity extends BaseActivity implements OnClickListener {

	private final String TAG = "DownloadActivity"; // 标签
	ListView listView; // 列表
	ImageView emptyImage; // 空图片
	DownloadAdapter adapter; // 已下载铃声适配器
	private AdView adView; // 广告
	/**
	 * Created when the activity is built on the main thread, so posts to it run on that thread.
	 */
	Handler handler = new Handler(); // 处理器
	/**
	 * One receiver per activity, holding a reference back to it for its callbacks.
	 */
	private BroadcastReceiver receiver = new DownloadReceiver(this); // 广播接收器

	private void initViews() {
		emptyImage = (ImageView) findViewById(R.id.empty_list);
		listView = (ListView) findViewById(R.id.list);
		adapter = new DownloadAdapter(this);
		listView.setAdapter(adapter);
		adView = (AdView) findViewById(R.id.ad); // 广告
		adView.loadAd();
	}

	private void showItemMenu(int position) {
		if (adapter != null) {
			// position must be a valid index into the adapter's data, whose items are cast to
			// RingEntity.
			RingEntity entity = (RingEntity) adapter.getData().get(position);
			View view = getLayoutInflater().inflate(R.layout.dialog_buttons, null);
			Dialog dialog = DialogUtil.showViewDialog(this, view);
			// DialogUtil may return null; then the view is inflated but no buttons are wired.
			if (dialog != null) {
				ItemMenuListener listener = new ItemMenuListener(this, dialog, entity);
				view.findViewById(R.id.dialog_local_with_crbt).setOnClickListener(listener);
				view.findViewById(R.id.dialog_local_without_crbt).setOnClickListener(listener);
				view.findViewById(R.id.dialog_close_btn).setOnClickListener(listener);
			}
		}
	}

	private void showConfirmDialog(RingEntity entity) {
		View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
		Dialog dialog = DialogUtil.showViewDialog(this, view);
		if (dialog != null) {
			ConfirmListener listener = new ConfirmListener(this, dialog, entity);
			view.findViewById(R.id.s_yes).setOnClickListener(listener);
			view.findViewById(R.id.dialog_close_btn).setOnClickListener(listener);
		}
	}

	private void setupList(List<RingEntity> data) {
		// The listeners are attached again each time data arrives.
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		if (adapter != null) {
			// Clearing before adding makes each load replace the list rather than append to it.
			adapter.clear();
			adapter.addData(data);
			adapter.notifyDataSetChanged();
		}
	}

	private void refreshList() {
		if (adapter != null) {
			// Only redraws the current rows and loads nothing new.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Package-private and final so helper classes in this package can open the detail dialog.
	 */
	final void showDetailDialog(RingEntity entity) {
		View view = getLayoutInflater().inflate(R.layout.dialog_detail, null);
		Dialog dialog = DialogUtil.showViewDialog(this, view);
		if (dialog != null) {
			DetailListener listener = new DetailListener(this, dialog, entity);
			view.findViewById(R.id.detail_set_crbt).setOnClickListener(listener);
			view.findViewById(R.id.detail_set_all).setOnClickListener(listener);
			view.findViewById(R.id.detail_set_sms).setOnClickListener(listener);
			view.findViewById(R.id.dialog_close_btn).setOnClickListener(listener);
		}
	}

	private void clearAndExit() {
		// Dismissing first keeps a dialog from outliving the finished activity.
		DialogUtil.dismiss();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit: // 退出
			clearAndExit();
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("DownloadActivity", "创建铃声大全界面");
		setContentView(R.layout.activity_download);
		initViews();

		// 启动加载任务
		if (VersionUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) { // Func In 3.0
			// From 3.0, plain execute runs tasks one at a time, so the thread pool is chosen to
			// let this load run in parallel with other tasks.
			new LoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					(Void) null, (Void) null);
		} else {
			new LoadTask(this).execute((Void) null, (Void) null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true so the default handler does not react to it again after clearAndExit;
		// other keys are passed on.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			clearAndExit();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must match the registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calranex.ring.play");
		filter.addAction("com.calranex.newyear.ring.download");
		registerReceiver(receiver, filter);

		// Redraws rows that may have changed while the screen was paused.
		refreshList();
	}
}
