/*
 * Lists downloaded rings and keeps each row's playing mark in step with the shared player.
 * onResume() builds a new DownloadReceiver and PlayerReceiver with this fragment as listener,
 * fetches the player from RingApplication and reloads the list; onPause() unregisters both
 * receivers. A row click pauses or starts playback. A row's play button adds a menu child over
 * main_content, and dismiss() removes either that child or this fragment. Rows pass their
 * position, which indexes into the rings field, so rings is replaced on each reload.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.activities.Refreshable;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.player.PlayerListener;
import com.calranex.ring.player.PlayerReceiver;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.receivers.DownloadListener;
import com.calranex.ring.receivers.DownloadReceiver;
import com.calranex.ring.ui.ActionBarHolder;
import com.calranex.ring.ui.LocalRingItemListener;
import com.calranex.ring.ui.LocalRingItemView;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ViewUtil;

/**
 * Shows the rings stored as downloaded and opens a LocalRingMenuFragment child for one of them.
 * While the receivers are registered, download and player broadcasts keep the rows current.
 */
public class LocalRingFragment extends BaseFragment implements View.OnClickListener, Refreshable, LocalRingItemListener,
		PlayerListener, DownloadListener {
	/**
	 * Design-unit size of the empty-state image, scaled once by ViewUtil.scale and applied in
	 * bindViews().
	 */
	private static final float bannerWidth = ViewUtil.scale(360);
	private static final float bannerHeight = ViewUtil.scale(282);

	/**
	 * Set in onAttach(); the receivers register against it in onResume(), so the fragment must be
	 * attached first.
	 */
	MainActivity mainActivity;
	private View rootView;
	private ListView ringList;
	private ImageView emptyImage;
	/**
	 * The LocalRingMenuFragment added by onPlayClick(); hasBackButton() and dismiss() use it to
	 * choose between removing the child and removing this fragment.
	 */
	private Fragment childFragment;

	/**
	 * Result of the latest queryDownloadedRings() call; onItemClick() and onPlayClick() read it by
	 * row position.
	 */
	ResponseList rings;
	private LocalRingAdapter adapter;

	private DownloadReceiver receiver;
	private RingPlayer player;
	private PlayerReceiver playerListener;

	/**
	 * Queries the database on every call; the adapter is made on the first non-null result and
	 * afterwards only notified.
	 */
	private void refreshList() {
		rings = RingDatabase.queryDownloadedRings();
		// Only a null result counts as empty, so a non-null list with no rows still shows the list
		// view.
		if (rings == null) {
			emptyImage.setVisibility(View.VISIBLE);
			ringList.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			ringList.setVisibility(View.VISIBLE);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new LocalRingAdapter(this);
				ringList.setAdapter(adapter);
			}
		}
	}

	@Override
	public void dismiss() {
		// With a child added, only the child is removed and this list stays; otherwise this
		// fragment removes itself.
		final FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (hasBackButton()) {
			transaction.remove(childFragment);
		} else {
			transaction.remove(this);
		}
		transaction.commit();
		// With the reference cleared, the next hasBackButton() call falls back to the base class.
		childFragment = null;
	}

	public void bindViews() {
		new ActionBarHolder(rootView.findViewById(R.id.actionbar_layout),
				this)
				.setTitleRes(R.string.title_local_ring);

		ringList = (ListView) rootView.findViewById(R.id.ring_list);

		emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
		ViewUtil.setSize(emptyImage, bannerWidth, bannerHeight);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only while rootView is null; later calls reuse it, but bindViews()
		// runs each time and looks the views up again.
		super.onCreateView(inflater, container, savedInstanceState);

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ring_list_fragment,
					container, false);
		}

		bindViews();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs a MainActivity host; any other activity throws ClassCastException here.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// New receivers are made on each call and onPause() unregisters them, so the two calls must
		// alternate.
		receiver = new DownloadReceiver(this);
		receiver.register(mainActivity);

		// The player is fetched again on each resume, before the PlayerReceiver is built around
		// it.
		player = RingApplication.getInstance().getPlayer();

		playerListener = new PlayerReceiver(player, this);
		playerListener.register(mainActivity);

		// Reloading here picks up status changes that arrived while the receivers were
		// unregistered.
		refreshList();
	}

	@Override
	public void onPause() {
		super.onPause();
		receiver.unregister();
		playerListener.unregister();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			dismiss();
			break;
		}
	}

	@Override
	public void onRingDownloaded(LocalRing ring) {
		// Only status 4 reloads the list; every other status is ignored by this screen.
		switch (ring.status) {
		case 4:
			refreshList();
			break;
		}
	}

	@Override
	public void onStarted(SongEntity entity) {
		// The row view is found by the "Play" tag and the entry's url; when no row carries it,
		// nothing changes.
		View view = ViewUtil.findViewByTag(ringList, "Play", entity.url);

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPreparing(SongEntity entity) {
	}

	@Override
	public void onCompleted(SongEntity currentEntry) {
		// onCompleted() and onPaused() hide the same view that onStarted() shows.
		View view = ViewUtil.findViewByTag(ringList, "Play", currentEntry.url);

		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPaused(SongEntity entity) {
		View view = ViewUtil.findViewByTag(ringList, "Play", entity.url);

		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		// Repeats the refreshList() reload for callers that go through Refreshable.
		rings = RingDatabase.queryDownloadedRings();
		if (rings == null) {
			emptyImage.setVisibility(View.VISIBLE);
			ringList.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			ringList.setVisibility(View.VISIBLE);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new LocalRingAdapter(this);
				ringList.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onItemClick(LocalRingItemView view) {
		final int position = view.getPosition();
		final LocalRing ring = (LocalRing) rings.get(position);

		try {
			// A RemoteException is logged and the click goes on to build and play the new entry.
			if (player.isPlaying()) {
				player.pause();

				// a second click on the ring that is playing only pauses it
				SongEntity entity = player.getCurrentSong();
				if (entity != null && entity.isSameRing(ring)) {
					return;
				}
			}
		} catch (RemoteException exception) {
			LogUtil.printException(exception);
		}

		// songId takes the ring's name here, and the url comes from the row view rather than from
		// the ring.
		final SongEntity entity = new SongEntity();
		entity.url = view.getPlayUrl();
		entity.ringtonePath = ring.ringtonePath;
		entity.songId = ring.name;
		try {
			player.play(entity);
		} catch (RemoteException exception) {
			LogUtil.printException(exception);
		}
	}

	@Override
	public void onPlayClick(LocalRingItemView view) {
		final int position = view.getPosition();
		final LocalRing ring = (LocalRing) rings.get(position);

		// The child is added rather than replacing this fragment, so the list stays underneath and
		// hasBackButton() reports true while the child is added.
		final FragmentTransaction transaction = getFragmentManager().beginTransaction();

		childFragment = new LocalRingMenuFragment();

		Bundle arguments = new Bundle();
		arguments.putParcelable("local_ring", ring);
		childFragment.setArguments(arguments);

		transaction.add(R.id.main_content, childFragment);
		transaction.commit();
	}
	
	@Override
	public void onNext(SongEntity entity) {

	}

	@Override
	public void onPrevious(SongEntity entity) {

	}

	@Override
	public boolean hasBackButton() {
		// Reports a back button while a child exists and it is still added.
		if (childFragment != null && childFragment.isAdded()) {
			return true;
		}

		return super.hasBackButton();
	}
}
