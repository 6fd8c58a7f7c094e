/*
 * Main ringtone browser with three XListViews (newest, hot, category), only one of them visible at
 * a time. A tab tap sets sortType and calls switchTab, which creates a list's adapter on its first
 * visit and starts a refresh; later visits only redraw. The lists' refresh and load-more callbacks
 * call loadData, which runs PageLoadTask for categories and RingLoadTask otherwise, each with
 * (sortType, page, pageSize); onLoadComplete then turns load-more on or off. onResume registers
 * receiver (onPause unregisters it), records the visit time, starts DownloadService and refreshes
 * the download count and ad.
 */
package com.calranex.ring.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.api.entity.result.ErrorCallback;
import com.calranex.api.entity.result.PlayCallback;
import com.calranex.api.entity.result.StopCallback;
import com.calranex.ring.App;
import com.calranex.ring.R;
import com.calranex.ring.adapter.BaseRingAdapter;
import com.calranex.ring.adapter.RingGridAdapter;
import com.calranex.ring.adapter.RingListAdapter;
import com.calranex.ring.dialog.DialogUtil;
import com.calranex.ring.service.DownloadService;
import com.calranex.ring.service.PlayerService;
import com.calranex.ring.update.UpdateChecker;
import com.calranex.ring.util.ConfigUtil;
import com.calranex.ring.util.IntentUtil;
import com.calranex.ring.util.Logger;
import com.calranex.ring.util.StatsUtil;
import com.calranex.ring.util.ThemeUtil;
import com.calranex.ring.view.AdView;
import com.calranex.ring.view.IXListViewListener;
import com.calranex.ring.view.XListView;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

/**
 * Class Name：RtActivity
 * Class Description：铃声大全界面
 * 
 */
@SuppressLint("HandlerLeak")
public class RtActivity extends BaseActivity implements OnClickListener,
		IXListViewListener {

	private final String TAG = "RtActivity"; // 标签
	public final int REQUEST_CODE = 3001; // 请求码
	/**
	 * One task reference shared by the newest and hot lists.
	 */
	private RingLoadTask refreshTask; // 刷新任务
	private PageLoadTask pageTask; // 翻页任务
	private Dialog exitDialog; // 退出
	/**
	 * Each stays null until its tab is first shown; switchTab uses null to decide whether to
	 * create and load.
	 */
	public RingListAdapter hotAdapter, newAdapter; // 热门和最新
	RingGridAdapter categoryAdapter; // 分类
	XListView hotList, newList, categoryList; // 热门和最新和分类
	/**
	 * Point at the visible list and its adapter; refreshAll redraws through currentAdapter.
	 */
	XListView currentList; // 当前列表
	BaseRingAdapter currentAdapter; // 当前适配器
	/**
	 * Two tab sets exist, but only one container is visible, chosen by useMainTabs; the alternate
	 * set offers only hot and new.
	 */
	private Button hotTab, newTab, categoryTab; // 热门和最新和分类，Tab
	private Button hotTabAlt, newTabAlt; // 热门和最新，Tab
	private Button selectedTab; // 已选择Tab
	private TextView countText; // 数量文本
	private AdView adView; // 广告容器
	/**
	 * 0 is newest, 1 is hot, 2 is category, following the cases in switchTab.
	 */
	private int sortType; // 排序类型
	/**
	 * Sent as the third load parameter with every page request.
	 */
	private final int pageSize = 15; // 页大小
	Handler handler = new RtHandler(this); // 处理器

	private OnItemClickListener itemClickListener = new RtItemClickListener(this);
	private OnItemLongClickListener itemLongClickListener = new RtItemLongClickListener(this);

	BroadcastReceiver receiver = new RtReceiver(this);

	private void switchTab() {
		// Any other sortType changes nothing.
		switch (sortType) {
		case 0: // 最新
			if (newAdapter == null) {
				newList.setSortType(sortType);
				// Load-more stays off until the first load completes; onLoadComplete turns it back
				// on when data came back.
				newList.setHasMore(false);
				newList.setPullLoadEnable(false);
				newAdapter = new RingListAdapter(this);
				newList.setAdapter(newAdapter);
				// Begins the first load, which goes through onRefresh and loadData.
				newList.startRefresh();
			} else {
				newAdapter.notifyDataSetChanged();
			}
			hotList.setVisibility(View.GONE);
			newList.setVisibility(View.VISIBLE);
			categoryList.setVisibility(View.GONE);
			currentList = newList;
			currentAdapter = newAdapter;
			break;
		case 1: // 热门
			if (hotAdapter == null) {
				hotList.setSortType(sortType);
				hotList.setHasMore(false);
				hotList.setPullLoadEnable(false);
				hotAdapter = new RingListAdapter(this);
				hotList.setAdapter(hotAdapter);
				hotList.startRefresh();
			} else {
				hotAdapter.notifyDataSetChanged();
			}
			hotList.setVisibility(View.VISIBLE);
			newList.setVisibility(View.GONE);
			categoryList.setVisibility(View.GONE);
			currentList = hotList;
			currentAdapter = hotAdapter;
			break;
		case 2: // 分类
			if (categoryAdapter == null) {
				categoryList.setSortType(sortType);
				categoryList.setHasMore(false);
				categoryList.setPullLoadEnable(false);
				categoryAdapter = new RingGridAdapter(this);
				categoryList.setAdapter(categoryAdapter);
				categoryList.startRefresh();
			} else {
				categoryAdapter.notifyDataSetChanged();
			}
			hotList.setVisibility(View.GONE);
			newList.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
			currentList = categoryList;
			currentAdapter = categoryAdapter;
			break;
		}
	}

	private void postPosition(final XListView list, final BaseRingAdapter adapter, final int position) {
		// Each post* wraps its arguments in a task and queues it on handler, so the work runs
		// later on the handler's thread instead of at once.
		handler.post(new ItemTask(this, list, position, adapter));
	}

	private void postPlay(final XListView list, final BaseRingAdapter adapter, final PlayCallback cb) {
		handler.post(new FooterTask(this, cb, adapter, list));
	}

	private void postStop(final XListView list, final BaseRingAdapter adapter, final StopCallback cb) {
		handler.post(new HeaderTask(this, cb, adapter, list));
	}

	private void postError(final XListView list, final BaseRingAdapter adapter, final ErrorCallback cb) {
		handler.post(new ScrollTask(this, cb, adapter, list));
	}

	private void loadData(Object... params) {
		// params[0] must be the Integer sort type; all params go to the task unchanged. A hot
		// refresh passes (1, 1, 15).
		int sortType = (Integer) params[0];
		if (2 == sortType) { // 分类
			// For categories, any earlier page task is cancelled whatever it was loading.
			if (pageTask != null) {
				pageTask.cancel(true);
			}
			pageTask = new PageLoadTask(this);
			pageTask.execute(params);
		} else {
			// Only a task for the same sort type is cancelled, so a hot and a newest load can run
			// at once; the older reference is then overwritten.
			if (refreshTask != null && sortType == refreshTask.getSortType()) { // 同类型正在刷新，取消旧任务
				refreshTask.cancel(true); // 取消任务
			}
			refreshTask = new RingLoadTask(this);
			refreshTask.execute(params);
		}
	}

	private void initViews() {
		countText = (TextView) findViewById(R.id.count);
		hotList = (XListView) findViewById(R.id.hot_list);
		// All three lists report refresh, load-more and item taps to this activity and the same
		// item listener.
		hotList.setXListViewListener(this);
		hotList.setOnItemClickListener(itemClickListener);
		newList = (XListView) findViewById(R.id.new_list);
		newList.setXListViewListener(this);
		newList.setOnItemClickListener(itemClickListener);
		categoryList = (XListView) findViewById(R.id.category_list);
		categoryList.setXListViewListener(this);
		categoryList.setOnItemClickListener(itemClickListener);
		adView = (AdView) findViewById(R.id.ad); // 广告
        boolean mainTabs = App.getInstance().useMainTabs();
		LinearLayout tabContainer = (LinearLayout) findViewById(R.id.tabs_container);
		// Exactly one of the two tab containers is shown, but buttons are looked up in both.
		tabContainer.setVisibility(mainTabs ? View.VISIBLE : View.GONE);
		hotTab = (Button) tabContainer.findViewById(R.id.hot_tab);
		newTab = (Button) tabContainer.findViewById(R.id.new_tab);
		categoryTab = (Button) tabContainer.findViewById(R.id.category_tab);
		LinearLayout tabAltContainer = (LinearLayout) findViewById(R.id.tabs_alt_container);
		tabAltContainer.setVisibility(mainTabs ? View.GONE : View.VISIBLE);
		hotTabAlt = (Button) tabAltContainer.findViewById(R.id.hot_tab_alt);
		newTabAlt = (Button) tabAltContainer.findViewById(R.id.new_tab_alt);
	}

	private void refreshAll() {
		if (currentAdapter != null) {
			currentAdapter.notifyDataSetChanged();
		}

		updateDownloadCount();

		// 初始化广告
		if (adView != null) {
			adView.loadAd();
		}
	}

	final void updateDownloadCount() {
		int maxCount = ConfigUtil.getDownloadCount();
		// A count of 0 or less hides the badge; 3 shows "3".
		if (maxCount > 0) {
			countText.setText(String.valueOf(maxCount));
			countText.setVisibility(View.VISIBLE);
		} else {
			countText.setVisibility(View.GONE);
		}
	}

	private void showExitDialog() {
		exitDialog = DialogUtil.showConfirm(this, getString(R.string.str_alert_notice),
				getString(R.string.str_alert_exit_msg), getString(R.string.str_yes),
				getString(R.string.str_no), new ExitListener(this));
		if (exitDialog != null) {
			// Clears any key listener the returned dialog had, leaving back presses to its default
			// handling.
			exitDialog.setOnKeyListener(null);
		}
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		UpdateChecker.check(this, handler);
	}

	@Override
	public void onRefresh(XListView listView) {
		PlayerService service = App.getInstance().playerService;
		if (service != null) {
			// Refreshing the list that is playing replaces its rows, so playback stops first.
			if (service.getPlayId() == listView.getListType()) { // 当前播放的列表正在刷新，停止播放
				service.stop();
			}
		}
		// Refresh always asks for page 1.
		loadData(listView.getSortType(), 1, pageSize);
	}

	@Override
	public void onScrollEdge(XListView listView, int state) {
		// State 1 scrolls to the top; any other state scrolls to the bottom.
		if (state == 1) {
			listView.scrollToTop();
		} else {
			listView.scrollToBottom();
		}
	}

	@Override
	public void onLoadComplete(XListView listView, boolean isNotEmpty) {
		// An empty page ends paging; a non-empty page lets the user pull for the next one.
		if (!isNotEmpty) { // 数据为空，不能加载更多
			listView.setHasMore(false);
			listView.setPullLoadEnable(false);
		} else { // 数据不为空，可以加载更多
			listView.setHasMore(true);
			listView.setPullLoadEnable(true);
		}
		// Both are stopped, since either a refresh or a load-more may have started the load.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore(XListView listView) {
		int page = listView.getCurrPage();
		// Page 0 means no refresh has finished yet, so nothing is requested; at page 2 this asks
		// for page 3 with size 15.
		if (page > 0) { // 已刷新过
			loadData(listView.getSortType(), page + 1, pageSize);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			StatsUtil.onEvent(this, "cmore");
            IntentUtil.startActivity(this, SettingActivity.class);
			break;
		case R.id.hot_tab:
			StatsUtil.onEvent(this, "chotlist");
			// Re-enables the old tab and disables the new one, so the chosen tab shows as selected
			// and cannot be tapped again.
			if (selectedTab != null) {
				selectedTab.setEnabled(true);
			}
			hotTab.setEnabled(false);
			selectedTab = hotTab;
			sortType = 1;
			switchTab();
			break;
		case R.id.category_tab:
			StatsUtil.onEvent(this, "clickToCaiLingZhuanQu");
			if (selectedTab != null) {
				selectedTab.setEnabled(true);
			}
			categoryTab.setEnabled(false);
			selectedTab = categoryTab;
			sortType = 2;
			switchTab();
			break;
		case R.id.new_tab:
			StatsUtil.onEvent(this, "cnewlist");
			if (selectedTab != null) {
				selectedTab.setEnabled(true);
			}
			newTab.setEnabled(false);
			selectedTab = newTab;
			sortType = 0;
			switchTab();
			break;
		case R.id.hot_tab_alt:
			StatsUtil.onEvent(this, "chotlist");
			if (selectedTab != null) {
				selectedTab.setEnabled(true);
			}
			hotTabAlt.setEnabled(false);
			selectedTab = hotTabAlt;
			sortType = 1;
			switchTab();
			break;
		case R.id.new_tab_alt:
			StatsUtil.onEvent(this, "cnewlist");
			if (selectedTab != null) {
				selectedTab.setEnabled(true);
			}
			newTabAlt.setEnabled(false);
			selectedTab = newTabAlt;
			sortType = 0;
			switchTab();
			break;
		case R.id.download:
			StatsUtil.onEvent(this, "cdownlist");
            IntentUtil.startActivity(this, DownloadActivity.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
		Logger.debug(TAG, "创建铃声大全界面");
		setContentView(R.layout.activity_rt);
		initViews();
		// 默认加载热门列表
		if (App.getInstance().useMainTabs()) {
			// Simulated tap on the visible hot tab, so the hot list loads first; it needs the
			// buttons found in initViews.
			onClick(hotTab);
		} else {
			onClick(hotTabAlt);
		}

        // API level 8 or higher only.
        if (Build.VERSION.SDK_INT >= 8) {
            ThemeUtil.init(this, handler);
        }

		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the exit dialog is showing, back falls to the default handling instead of
			// opening a second one.
			if (exitDialog != null && exitDialog.isShowing()) { // 退出对话框正在显示
				break;
			}
			// Other DialogUtil dialogs are closed before the exit prompt appears.
			DialogUtil.dismiss();
			showExitDialog();
			// Returning true consumes back, so the activity stays open until the user confirms.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registerReceiver in onResume.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConfigUtil.setLastVisitTime(System.currentTimeMillis());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calranex.ring.play");
		filter.addAction("com.calranex.newyear.ring.download");
		registerReceiver(receiver, filter);

		// Called on every resume; if the service is already running, Android delivers the new
		// start command to that instance instead of creating another.
		startService(new Intent(App.getInstance(), DownloadService.class));
		// Redraws the visible list, updates the download badge and reloads the ad.
		refreshAll();
	}
}
