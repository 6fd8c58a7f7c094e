/*
 * Shows one topic's rings in a pull-to-refresh list filled page by page from results handled in
 * onMessage(). A topic_type of 1 uses RingAdapter with RingHolder rows, and a topic_type of 2 uses
 * RBTRingAdapter with RbtRingItemView rows. TopicRefreshListener reads topicList, topicId,
 * topicType, pageSize and pageInfo to request page 1 or the next page; onMessage() then stores the
 * returned settings, fills the adapter and sets the pull mode. Row clicks start, suspend or resume
 * the shared player. Action and download clicks add a child fragment over main_content, and
 * dismiss() removes it.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.activities.Refreshable;
import com.calranex.ring.adapters.RBTRingAdapter;
import com.calranex.ring.adapters.RingAdapter;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.objects.Ring;
import com.calranex.ring.objects.RingFile;
import com.calranex.ring.objects.RingListBundle;
import com.calranex.ring.objects.RingSettings;
import com.calranex.ring.objects.SmsInfo;
import com.calranex.ring.objects.SmsRingBundle;
import com.calranex.ring.player.PlayerListener;
import com.calranex.ring.player.PlayerReceiver;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.receivers.DownloadListener;
import com.calranex.ring.receivers.DownloadReceiver;
import com.calranex.ring.services.DownloadService;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.ui.RbtRingItemListener;
import com.calranex.ring.ui.RbtRingItemView;
import com.calranex.ring.ui.RingHolder;
import com.calranex.ring.ui.RingItemListener;
import com.calranex.ring.util.StringUtil;
import com.calranex.ring.util.ToastUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicFragment extends BaseFragment implements Refreshable,
		RbtRingItemListener, RingItemListener, PlayerListener, DownloadListener {
	/**
	 * Design-unit size of the empty-state image, scaled once by ViewUtil.scale.
	 */
	private static final float imageWidth = ViewUtil.scale(168);
	private static final float imageHeight = ViewUtil.scale(36);

	/**
	 * Package-private because TopicRefreshListener uses it as the context for formatting the
	 * update label.
	 */
	MainActivity mainActivity;
	private View rootView;
	/**
	 * Package-private because TopicRefreshListener reads its current mode to choose which page to
	 * request.
	 */
	PullToRefreshListView topicList;
	private ImageView emptyImage;
	/**
	 * The last child added by onActionClick() or onDownloadClick(); a new click replaces the
	 * reference, and dismiss() removes whichever one is held.
	 */
	private Fragment childFragment;

	private RingAdapter ringAdapter;
	private RBTRingAdapter ringtoneAdapter;

	private DownloadReceiver receiver;
	private RingPlayer player;
	private PlayerReceiver playerListener;

	/**
	 * Null until the first page arrives in onMessage(); afterwards it holds the settings of the
	 * last loaded page.
	 */
	RingSettings pageInfo;
	/**
	 * Replaced only by a response whose sms content is not blank, so a later blank one keeps the
	 * earlier value; it may still be null when onDownloadClick() passes it on.
	 */
	private SmsInfo smsInfo;

	int topicId;
	int topicType;
	/**
	 * Rows requested per page in every fetchDetailPage call.
	 */
	final int pageSize = 20;

	/**
	 * Runs on every onResume() call and rereads the arguments each time. Once the matching adapter exists
	 * it is only notified and the method returns, so the empty image and pull-to-refresh setup
	 * happen only on the first call. Any other topic_type gets no adapter but still gets the
	 * setup.
	 */
	private void refreshTopic() {
		final Bundle arguments = getArguments();
		// For example, a topic_type of 1 creates a RingAdapter on the first resume, shows the
		// empty image and requests page 1; the next resume only notifies that adapter and returns.
		topicId = arguments.getInt("topic_id");
		topicType = arguments.getInt("topic_type");

		if (1 == topicType) {
			if (ringAdapter != null) {
				ringAdapter.notifyDataSetChanged();
				return;
			} else {
				ringAdapter = new RingAdapter(this);
				ringAdapter.setListener(this);
				topicList.setAdapter(ringAdapter);
			}
		} else if (2 == topicType) {
			if (ringtoneAdapter != null) {
				ringtoneAdapter.notifyDataSetChanged();
				return;
			} else {
				ringtoneAdapter = new RBTRingAdapter(this);
				ringtoneAdapter.setListener(this);
				topicList.setAdapter(ringtoneAdapter);
			}
		}
		// The empty image stays up until onMessage() handles a response and shows the list.
		emptyImage.setVisibility(View.VISIBLE);
		topicList.setVisibility(View.GONE);

		topicList.setScrollingWhileRefreshingEnabled(true);
		// Pulling from the end needs pageInfo, so it waits for the first page (onMessage).
		topicList.setMode(Mode.PULL_FROM_START);
		topicList.setOnRefreshListener(new TopicRefreshListener(this));

		topicList.setRefreshing(false);
		// setRefreshing does not call the listener, so the first page is asked for here.
		new TopicRefreshListener(this).onRefresh(topicList);
	}

	@Override
	public void dismiss() {
		// The refresh broadcast follows the removal, so rows pick up any change the child made.
		final FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.remove(childFragment);
		transaction.commit();
		childFragment = null;

		mainActivity.sendBroadcast(new Intent(
				"com.calranex.ring.refresh_adapter"));
	}

	public void bindViews() {
		topicList = (PullToRefreshListView) rootView
				.findViewById(R.id.topic_list);

		emptyImage = (ImageView) rootView.findViewById(R.id.topic_empty_image);
		ViewUtil.setSize(emptyImage, imageWidth, imageHeight);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflates only once; later view creation reuses rootView and binds again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ring_topic_fragment,
					container, false);
		}

		bindViews();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs a MainActivity host, otherwise ClassCastException.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// New receivers are built on every resume and unregistered in onPause(), so the two calls
		// must alternate.
		this.receiver = new DownloadReceiver(this);
		this.receiver.register(mainActivity);

		this.player = RingApplication.getInstance().getPlayer();

		this.playerListener = new PlayerReceiver(player, this);
		this.playerListener.register(mainActivity);

		// The player and receivers are set before the first page request, so later clicks and
		// callbacks find them in place.
		refreshTopic();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.receiver.unregister();
		this.playerListener.unregister();
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
		// This case fills only ringAdapter and switches the mode to PULL_FROM_START on the last
		// page, but never to BOTH, so a response for page 2 of 5 leaves the pull mode as it was.
		case 206:
			if (message.obj instanceof SmsRingBundle) {
				SmsRingBundle response = (SmsRingBundle) message.obj;
				if (!StringUtil.isBlank(response.sms.content)) {
					smsInfo = response.sms;
				}
				// For example, page 3 of 3 ends paging, so a pull can then only reload from the
				// start.
				if (response.settings.page == response.settings.totalPages) {
					this.topicList.setMode(Mode.PULL_FROM_START);
				}
				this.pageInfo = response.settings;
				// settings.page is the page number TopicRefreshListener continues from. Page 1
				// replaces the rows; later pages append.
				if (1 == response.settings.page) {
					this.ringAdapter.clear();
				}
				this.ringAdapter.addAll(response.files);
				this.ringAdapter.notifyDataSetChanged();
			}
			// The refresh is completed and the list shown even when message.obj is of neither
			// bundle type.
			this.topicList.onRefreshComplete();
			this.emptyImage.setVisibility(View.GONE);
			this.topicList.setVisibility(View.VISIBLE);
			break;
		case 208:
			if (message.obj instanceof SmsRingBundle) {
				SmsRingBundle response = (SmsRingBundle) message.obj;
				if (!StringUtil.isBlank(response.sms.content)) {
					smsInfo = response.sms;
				}
				// For example, page 1 of 3 enables BOTH, so the next pull from the end asks for
				// page 2.
				if (response.settings.page == response.settings.totalPages) {
					this.topicList.setMode(Mode.PULL_FROM_START);
				} else {
					this.topicList.setMode(Mode.BOTH);
				}
				this.pageInfo = response.settings;
				if (1 == response.settings.page) {
					this.ringAdapter.clear();
				}
				this.ringAdapter.addAll(response.files);
				this.ringAdapter.notifyDataSetChanged();
			} else if (message.obj instanceof RingListBundle) {
				// RingListBundle results belong to type 2 topics and go to ringtoneAdapter.
				RingListBundle response = (RingListBundle) message.obj;
				if (response.settings.page == response.settings.totalPages) {
					this.topicList.setMode(Mode.PULL_FROM_START);
				} else {
					this.topicList.setMode(Mode.BOTH);
				}
				this.pageInfo = response.settings;
				if (1 == response.settings.page) {
					this.ringtoneAdapter.clear();
				}
				this.ringtoneAdapter.addAll(response.files);
				this.ringtoneAdapter.notifyDataSetChanged();
			}
			this.topicList.onRefreshComplete();
			this.emptyImage.setVisibility(View.GONE);
			this.topicList.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(RbtRingItemView view) {
		final int position = view.getPosition();
		final RBTRing item = this.ringtoneAdapter.getRBTRing(position);
		// The row's local record may be null when the ring was never downloaded; the same-ring
		// test then relies on the url comparison.
		final LocalRing ring = view.getLocalRing();

		try {
			SongEntity current = this.player.getCurrentSong();
			// a click on the current ring toggles its playback
			if (current != null
					&& (current.isSameRing(ring) || current
							.isSameId(item.url))) {
				// The checks run in order: a paused song resumes, a playing or preparing one is
				// suspended, and each case returns without starting anything new.
				if (this.player.isPaused()) {
					this.player.resume();
					return;
				}

				if (this.player.isPlaying()) {
					this.player.suspend();
					return;
				}

				if (this.player.isPreparing()) {
					this.player.suspend();
					return;
				}
			}
			// Any other current song, or the same one in none of those states, is stopped before
			// the new entry plays; a RemoteException is only logged.
			this.player.stop();
		} catch (RemoteException exception) {
			LogUtil.printException(exception);
		}

		final SongEntity entity = new SongEntity();
		entity.url = view.getPlayUrl();
		// A ring with no local record has no ringtonePath, so the entity's stays unset.
		if (ring != null) {
			entity.ringtonePath = ring.ringtonePath;
		}
		// songId takes the ring's url, the same value isSameId() is given above when the next
		// click is checked.
		entity.songId = item.url;
		entity.duration = item.duration;
		entity.fileSize = item.fileSize;
		try {
			// The listen stat is posted only when a new entry is started, not on resume or
			// suspend.
			TaskLauncher.postListenStat(item.rbtId, this.topicId, this.topicType);
			this.player.play(entity);
		} catch (RemoteException exception) {
			LogUtil.printException(exception);
		}
	}

	@Override
	public void onActionClick(RbtRingItemView view) {
		final int position = view.getPosition();
		// The arguments carry the keys that TopicDetailFragment.fillDetail() reads: "topic_id",
		// "topic_type" and "ring".
		final RBTRing item = this.ringtoneAdapter.getRBTRing(position);

		childFragment = new TopicDetailFragment();

		final Bundle arguments = new Bundle();
		arguments.putInt("topic_id", topicId);
		arguments.putInt("topic_type", topicType);
		arguments.putParcelable("ring", item);
		childFragment.setArguments(arguments);

		final FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.main_content, childFragment);
		transaction.commit();
	}

	@Override
	public void onItemClick(RingHolder holder) {
		final int position = holder.getIndex();
		final Ring item = this.ringAdapter.getRing(position);

		// The preferred file may be null; the entry's songId, duration and fileSize then stay
		// unset, and the same-ring test relies on the local record.
		final RingFile file = item.getPreferredFile();
		final LocalRing ring = holder.getLocalRing();

		try {
			SongEntity current = this.player.getCurrentSong();
			// a click on the current ring toggles its playback
			if (current != null
					&& (current.isSameRing(ring) || current.isSameFile(file))) {
				if (this.player.isPaused()) {
					this.player.resume();
					return;
				}

				if (this.player.isPlaying()) {
					this.player.suspend();
					return;
				}

				if (this.player.isPreparing()) {
					this.player.suspend();
					return;
				}
			}
			this.player.stop();
		} catch (RemoteException exception) {
			LogUtil.printException(exception);
		}

		final SongEntity entity = new SongEntity();
		entity.url = holder.getPlayPath();
		if (ring != null) {
			entity.ringtonePath = ring.ringtonePath;
		}
		if (file != null) {
			entity.songId = file.url;
			entity.duration = file.duration;
			entity.fileSize = file.fileSize;
		}
		try {
			// Stats for this row type use the ring's id rather than an rbtId.
			TaskLauncher.postListenStat(item.id, this.topicId, this.topicType);
			this.player.play(entity);
		} catch (RemoteException exception) {
			LogUtil.printException(exception);
		}
	}

	@Override
	public void onDownloadClick(RingHolder holder) {
		Ring ring = this.ringAdapter.getRing(holder.getIndex());
		LocalRing localRing = holder.getLocalRing();
		// With a local record, the download is restarted: the status goes back to 0 in the
		// database and DownloadService is started; without one, SmsSendFragment is added with the
		// topic and smsInfo.
		if (localRing != null) {
			ToastUtil.showToastText(getString(R.string.msg_download_failed, ring.title));
			
			localRing.status = 0;

			RingDatabase.updateDownloadState(localRing.id, localRing.status);

			final Intent intent = new Intent(mainActivity,
					DownloadService.class);
			mainActivity.startService(intent);
		} else {
			childFragment = new SmsSendFragment();

			final Bundle arguments = new Bundle();
			arguments.putInt("topic_id", topicId);
			arguments.putInt("topic_type", topicType);
			arguments.putParcelable("ring", ring);
			arguments.putParcelable("sms_info", smsInfo);
			childFragment.setArguments(arguments);

			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.main_content, childFragment);
			transaction.commit();
		}
	}

	@Override
	public void onRingDownloaded(LocalRing ring) {
		// Each tag is tried first with ring.type and then with ring.url, and a view is updated
		// only when one of the two lookups finds it.
		String progressTag = "Progress" + ring.type;
		SeekBar progressBar = (SeekBar) topicList.findViewWithTag(progressTag);
		if (progressBar == null) {
			progressTag = "Progress" + ring.url;
			progressBar = (SeekBar) topicList.findViewWithTag(progressTag);
		}

		if (progressBar != null) {
			progressBar.setMax(ring.source);
			progressBar.setProgress((int) ring.duration);
		}

		String downloadTag = "Download" + ring.type;
		Button button = (Button) topicList.findViewWithTag(downloadTag);
		if (button == null) {
			downloadTag = "Download" + ring.url;
			button = (Button) topicList.findViewWithTag(downloadTag);
		}

		if (button != null) {
			// Statuses 0 and 1 disable the button with the progress background, 3 enables it with
			// the error background, 4 disables it with the completed background, and any other
			// status leaves it unchanged.
			switch (ring.status) {
			case 0:
				button.setEnabled(false);
				button.setBackgroundResource(R.drawable.list_download_progress_selector);
				break;
			case 1:
				button.setEnabled(false);
				button.setBackgroundResource(R.drawable.list_download_progress_selector);
				break;
			case 3:
				button.setEnabled(true);
				button.setBackgroundResource(R.drawable.list_download_error_selector);
				break;
			case 4:
				button.setEnabled(false);
				button.setBackgroundResource(R.drawable.list_download_completed_selector);
				break;
			}
		}
	}

	@Override
	public void onStarted(SongEntity currentEntry) {
		// Starting playback shows the "Play" view and hides the "buffer" view; onPreparing() shows
		// "buffer", and onCompleted() and onPaused() hide both.
		View view = ViewUtil.findViewByTag(topicList, "Play", currentEntry.url);

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		View bufferView = ViewUtil.findViewByTag(topicList, "buffer", currentEntry.url);

		if (bufferView != null) {
			bufferView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPreparing(SongEntity currentEntry) {
		View bufferView = ViewUtil.findViewByTag(topicList, "buffer", currentEntry.url);

		if (bufferView != null) {
			bufferView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCompleted(SongEntity currentEntry) {
		View view = ViewUtil.findViewByTag(topicList, "Play", currentEntry.url);

		if (view != null) {
			view.setVisibility(View.GONE);
		}
		
		View bufferView = ViewUtil.findViewByTag(topicList, "buffer", currentEntry.url);

		if (bufferView != null) {
			bufferView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPaused(SongEntity currentEntry) {
		View view = ViewUtil.findViewByTag(topicList, "Play", currentEntry.url);

		if (view != null) {
			view.setVisibility(View.GONE);
		}
		
		View bufferView = ViewUtil.findViewByTag(topicList, "buffer", currentEntry.url);

		if (bufferView != null) {
			bufferView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onNext(SongEntity entity) {

	}

	@Override
	public void onPrevious(SongEntity entity) {

	}

	@Override
	public void refresh() {
		if (this.ringAdapter != null) {
			this.ringAdapter.notifyDataSetChanged();
		}

		if (this.ringtoneAdapter != null) {
			this.ringtoneAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean hasBackButton() {
		// After TopicDetailFragment removes itself, the reference stays set but isAdded() is
		// false, so the base class answers.
		if (childFragment != null && childFragment.isAdded()) {
			return true;
		}

		return super.hasBackButton();
	}
}
