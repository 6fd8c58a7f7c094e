/*
 * Home screen that hosts four tabs in tab_content and overlay fragments in the fragment container.
 * onCreate resets download states, starts DownloadService, removes leftover fragments, then builds
 * the action bar and tab buttons. Each tab callback hides the visible fragment and shows or
 * creates the one under its own tag. The first three tabs also rebuild their fragment when their
 * section's topic id changes. A refresh receiver lives from the first resume until destroy.
 */
package com.calranex.ring.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.calranex.ring.R;
import com.calranex.ring.config.AppConfig;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.fragments.BaseFragment;
import com.calranex.ring.fragments.RingListFragment;
import com.calranex.ring.fragments.SettingsFragment;
import com.calranex.ring.fragments.TopicFragment;
import com.calranex.ring.fragments.TopicListFragment;
import com.calranex.ring.objects.RingMeta;
import com.calranex.ring.order.RingManager;
import com.calranex.ring.services.DownloadService;
import com.calranex.ring.ui.ActionBarHolder;
import com.calranex.ring.ui.ActionButtonsView;
import com.calranex.ring.ui.ActionListener;
import com.calranex.ring.util.VolumeUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity //
		implements View.OnClickListener, ActionListener {

	/**
	 * Set by showTopicListFragment and showSettingsFragment and never cleared in this class.
	 */
	private BaseFragment subFragment;
	private BaseFragment currentTabFragment;

	private RefreshReceiver refreshReceiver;

	/**
	 * Last section seen by each of the first three tabs, compared by topicId to decide whether the
	 * cached tab fragment is still current.
	 */
	private RingMeta hotTopic;
	private RingMeta newTopic;
	private RingMeta newYearTopic;

	/**
	 * Every fragment attached to this activity, kept here since support-v4 r7's FragmentManager
	 * does not list them.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Every attach is appended, including fragments the framework restores after recreation,
		// which reattachFragments later removes.
		super.onAttachFragment(fragment);
		fragments.add(fragment);
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	private void initComponents() {
		DialogHelper.dispatchResult(new ResultHandler(), true);

		RingManager.getInstance().init(MainActivity.this);
		startDownloadService();
		VolumeUtil.scheduleCallMonitor(MainActivity.this, delegate);
	}

	private void startDownloadService() {
		RingDatabase.resetDownloadStates();
		startService(new Intent(this, DownloadService.class));
	}

	private void showTopicListFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();// 开始Fragment事务
		TopicListFragment topicListFragment = new TopicListFragment();
		ft.add(R.id.fragment, topicListFragment);
		ft.commit();
		subFragment = topicListFragment;
	}

	private void showSettingsFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		SettingsFragment settingFragment = new SettingsFragment();
		ft.add(R.id.fragment, settingFragment);
		ft.commit();
		subFragment = settingFragment;
	}

	public void initTabBar() {
		new ActionBarHolder(findViewById(R.id.action_bar), this);
		ActionButtonsView actionButtonsView = new ActionButtonsView(findViewById(R.id.action_buttons));
		actionButtonsView.setListener(this);
		actionButtonsView.performFirstClick();
	}

	@Override
	public void onFirstAction() {
		// Reads entry 0 of AppConfig.ringSections.files; the second and third tabs read entries 1
		// and 2.
		RingMeta meta = (RingMeta) AppConfig.ringSections.files.get(0);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (currentTabFragment != null) {
			ft.hide(currentTabFragment);
		}

		currentTabFragment = (BaseFragment) fm.findFragmentByTag("hot");

		// A cached fragment built for another topic is dropped. If hotTopic had id 5 and entry 0
		// now has id 7, the "hot" fragment is removed and a new one with topic_id 7 is added. On
		// the first call hotTopic is null, so any fragment found is reused.
		if (currentTabFragment != null && hotTopic != null) {
			if (hotTopic.topicId != meta.topicId) {
				ft.remove(currentTabFragment);
				currentTabFragment = null;
			}
		}

		hotTopic = meta;

		// New fragments receive the section's topic_id and topic_type as arguments; an existing
		// one is simply shown again.
		if (currentTabFragment == null) {
			currentTabFragment = new TopicFragment();

			Bundle args = new Bundle();
			args.putInt("topic_id", hotTopic.topicId);
			args.putInt("topic_type", hotTopic.topicType);

			currentTabFragment.setArguments(args);
			ft.add(R.id.tab_content, currentTabFragment, "hot");
		} else {
			ft.show(currentTabFragment);
		}

		ft.commit();
	}

	@Override
	public void onSecondAction() {
		RingMeta meta = (RingMeta) AppConfig.ringSections.files.get(1);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (currentTabFragment != null) {
			ft.hide(currentTabFragment);
		}

		currentTabFragment = (BaseFragment) fm.findFragmentByTag("new");

		// Same stale-topic check as the hot tab, applied to the "new" tag and newTopic.
		if (currentTabFragment != null && newTopic != null) {
			if (newTopic.topicId != meta.topicId) {
				ft.remove(currentTabFragment);
				currentTabFragment = null;
			}
		}

		newTopic = meta;

		if (currentTabFragment == null) {
			currentTabFragment = new TopicFragment();

			Bundle args = new Bundle();
			args.putInt("topic_id", newTopic.topicId);
			args.putInt("topic_type", newTopic.topicType);

			currentTabFragment.setArguments(args);
			ft.add(R.id.tab_content, currentTabFragment, "new");
		} else {
			ft.show(currentTabFragment);
		}

		ft.commit();
	}

	@Override
	public void onThirdAction() {
		RingMeta meta = (RingMeta) AppConfig.ringSections.files.get(2);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (currentTabFragment != null) {
			ft.hide(currentTabFragment);
		}

		currentTabFragment = (BaseFragment) fm.findFragmentByTag("newyear");

		// Same check for the "newyear" tag and newYearTopic.
		if (currentTabFragment != null && newYearTopic != null) {
			if (newYearTopic.topicId != meta.topicId) {
				ft.remove(currentTabFragment);
				currentTabFragment = null;
			}
		}

		newYearTopic = meta;

		if (currentTabFragment == null) {
			currentTabFragment = new TopicFragment();

			Bundle args = new Bundle();
			args.putInt("topic_id", newYearTopic.topicId);
			args.putInt("topic_type", newYearTopic.topicType);

			currentTabFragment.setArguments(args);
			ft.add(R.id.tab_content, currentTabFragment, "newyear");
		} else {
			ft.show(currentTabFragment);
		}

		ft.commit();
	}

	@Override
	public void onFourthAction() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (currentTabFragment != null) {
			ft.hide(currentTabFragment);
		}

		// The fourth tab has no topic check: its RingListFragment is created once and afterwards
		// only hidden and shown.
		currentTabFragment = (BaseFragment) fm.findFragmentByTag("recommend_app");

		if (currentTabFragment == null) {
			currentTabFragment = new RingListFragment();
			ft.add(R.id.tab_content, currentTabFragment, "recommend_app");
		} else {
			ft.show(currentTabFragment);
		}

		ft.commit();
	}

	/**
	 * Removes every fragment recorded by onAttachFragment in one transaction, so fragments
	 * restored after recreation do not remain beside newly created tab fragments.
	 */
	public void reattachFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		List<Fragment> fs = getFragments();

		if (fs != null) {
			for (Fragment f : fs) {
				ft.remove(f);
			}
		}

		ft.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_ring:
				showTopicListFragment();
				break;
			case R.id.view_ring:
				showSettingsFragment();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// reattachFragments runs before initTabBar, so the removal of restored fragments is
		// committed before any tab transaction.
		initComponents();
		reattachFragments();
		initTabBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is handled in this order. An overlay fragment is dismissed if it has a back
				// button or is still added. Otherwise a tab fragment with a back button is
				// dismissed. Only when neither applies is the exit dialog shown. Back is always
				// reported as handled.
				if (subFragment != null && (subFragment.hasBackButton() || subFragment.isAdded())) {
					subFragment.dismiss();
				} else if (currentTabFragment != null && currentTabFragment.hasBackButton()) {
					currentTabFragment.dismiss();
				} else {
					DialogHelper.showExitDialog();
				}
				break;
			default:
				consumed = super.onKeyDown(keyCode, event);
				break;
		}

		return consumed;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered at most once despite repeated resumes and unregistered only in onDestroy, so
		// broadcasts also arrive while the activity is paused.
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshReceiver(this);
			registerReceiver(refreshReceiver, new IntentFilter("com.calranex.ring.refresh_adapter"));
		}
	}

	@Override
	protected void onDestroy() {
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		super.onDestroy();
	}

}
