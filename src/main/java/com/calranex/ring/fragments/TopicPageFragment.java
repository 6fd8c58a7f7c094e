/*
 * This fragment shows one topic. onCreateView inflates and sizes the header and list. onResume
 * registers the download and player receivers, reads the topic from the arguments and starts the
 * first page load through TopicPageRefreshListener. Loaded pages arrive in onMessage, which fills
 * the adapter and updates pageInfo and the pull mode. Item taps toggle or start playback on the
 * application's RingPlayer and post a listen stat. Action taps either requeue an existing local
 * download through DownloadService or open a sub-page kept in subFragment. Player and download
 * callbacks update only rows currently attached, found by view tags.
 */
package com.calranex.ring.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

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
import com.calranex.ring.objects.Topic;
import com.calranex.ring.player.PlayerListener;
import com.calranex.ring.player.PlayerReceiver;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.receivers.DownloadListener;
import com.calranex.ring.receivers.DownloadReceiver;
import com.calranex.ring.services.DownloadService;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.util.ImageUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.StringUtil;
import com.calranex.ring.util.ToastUtil;
import com.calranex.ring.util.ViewUtil;
import com.calranex.ring.ui.ActionBarHolder;
import com.calranex.ring.ui.RbtRingItemListener;
import com.calranex.ring.ui.RbtRingItemView;
import com.calranex.ring.ui.RingHolder;
import com.calranex.ring.ui.RingItemListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Topic page: a header with cover, title and description above a paged pull-to-refresh list.
 * topic.type 1 uses RingAdapter, type 2 uses RBTRingAdapter. Download and player broadcasts are
 * received only between onResume() and onPause().
 */
public class TopicPageFragment extends BaseFragment implements View.OnClickListener, Refreshable, RbtRingItemListener,
                                                            RingItemListener, PlayerListener, DownloadListener {

    /**
     * Each size is scaled once, when the class loads, by ViewUtil.scale and shared by all
     * instances. initViews applies these sizes to the header, the description and the loading
     * image.
     */
    private final static float imageWidth = ViewUtil.scale(640);
    private final static float imageHeight = ViewUtil.scale(190);
    private final static float titleSize = ViewUtil.scale(30);
    private final static float titleTopMargin = ViewUtil.scale(127);
    private final static float descSize = ViewUtil.scale(22);
    private final static float descTopPadding = ViewUtil.scale(20);
    private final static float descBottomPadding = ViewUtil.scale(30);
    private final static float descSidePadding = ViewUtil.scale(15);
    private final static float loadingWidth = ViewUtil.scale(168);
    private final static float loadingHeight = ViewUtil.scale(36);

    /**
     * The page size TopicPageRefreshListener asks for.
     */
    final int pageSize = 20;
    /**
     * Built in onCreateView, which runs before onResume, so the options are ready when
     * loadTopicInfo loads the cover.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Read from the arguments on every resume. A null value means no header text and no loading at
     * all.
     */
    Topic topic;
    private View rootView;
    /**
     * The sub-page opened by onActionClick or onDownloadClick. hasBackButton and dismiss use it to
     * close that page before this one.
     */
    private Fragment subFragment;
    /**
     * New receivers are created on each resume after onPause unregistered the previous ones, so at
     * most one pair is registered at a time.
     */
    private DownloadReceiver receiver;
    private PlayerReceiver playbackListener;
    /**
     * Taken from RingApplication on each resume. Item taps query and drive this player directly.
     */
    private RingPlayer player;
    /**
     * At most one of the two adapters is created, chosen by topic.type in refreshList. The other
     * stays null, which refresh() checks for.
     */
    private RingAdapter ringAdapter;
    private RBTRingAdapter rbtAdapter;
    PullToRefreshListView listView;
    MainActivity mainActivity;
    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private ImageView loadingView;
    private SmsInfo smsInfo;
    /**
     * Null until the first page arrives. After that it always holds the settings of the latest
     * page received.
     */
    RingSettings pageInfo;

    /**
     * default_cover fills every placeholder slot. RGB_565 uses 2 bytes per pixel instead of 4, so
     * a 640x190 bitmap takes about 243 KB rather than 486 KB.
     */
    private void initImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.default_cover);
        builder.showImageForEmptyUri(R.drawable.default_cover);
        builder.showImageOnFail(R.drawable.default_cover);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        // IN_SAMPLE_INT lets the decoder shrink the cover by a whole-number factor while decoding,
        // instead of loading it at full size.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        // The cover is cached in memory and on disk, so reopening the topic does not download it
        // again.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();
    }

    /**
     * Without a "topic" argument the header stays empty and refreshList does nothing.
     */
    private void loadTopicInfo() {
        // getArguments() must be non-null, and only the "topic" key is optional.
        topic = (Topic) getArguments().getParcelable("topic");

        if (topic != null) {
            titleView.setText(topic.title);
            descView.setText(topic.description);

            String imageUrl = ImageUtil.getImageUrl(topic.imageUrl);
            // imageLoader comes from BaseFragment, and imageOptions supplies the placeholder and
            // the decoding settings for the cover.
            imageLoader.displayImage(imageUrl, coverImage, imageOptions);
        }
    }

    /**
     * The first call creates the adapter for topic.type and starts loading. Later calls only
     * redraw the existing adapter. The list stays hidden behind the loading view until onMessage
     * delivers the first result. setRefreshing shows the refresh without scrolling and the first page is asked for at once.
     */
    private void refreshList() {
        if (topic != null) {
            // A type other than 1 or 2 creates no adapter, yet still falls through to show the
            // loading view and request the first page.
            if (1 == topic.type) {
                // A non-null adapter means this is a later resume, so the list is only redrawn and
                // the server is not asked again.
                if (ringAdapter != null) {
                    ringAdapter.notifyDataSetChanged();
                    return;
                }

                ringAdapter = new RingAdapter(this);
                ringAdapter.setListener(this);
                listView.setAdapter(ringAdapter);
            } else if (2 == topic.type) {
                if (rbtAdapter != null) {
                    rbtAdapter.notifyDataSetChanged();
                    return;
                }

                rbtAdapter = new RBTRingAdapter(this);
                rbtAdapter.setListener(this);
                listView.setAdapter(rbtAdapter);
            }

            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Scrolling stays allowed while a page loads, so the user can keep browsing during an
            // end-pull.
            listView.setScrollingWhileRefreshingEnabled(true);
            // Pulling from the end needs pageInfo, so it waits for the first page (onMessage).
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(new TopicPageRefreshListener(this));
            listView.setRefreshing(false);
            new TopicPageRefreshListener(this).onRefresh(listView);
        }
    }

    /**
     * Removes the open sub-page when hasBackButton reports one, otherwise this fragment. The
     * broadcast lets other lists redraw download state changed here.
     */
    @Override
    public void dismiss() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (this.hasBackButton()) {
            ft.remove(subFragment);
        } else {
            ft.remove(this);
        }
        ft.commit();

        // Cleared so hasBackButton falls back to the base class and the next sub-page starts
        // fresh.
        subFragment = null;
        mainActivity.sendBroadcast(new Intent("com.calranex.ring.refresh_adapter"));
    }

    public void initViews() {
        new ActionBarHolder(rootView.findViewById(R.id.action_bar), this);

        coverImage = (ImageView) rootView.findViewById(R.id.cover_image);
        ViewUtil.setSize(coverImage, imageWidth, imageHeight);

        titleView = (TextView) rootView.findViewById(R.id.title);
        ViewUtil.setTextSize(titleView, titleSize);
        ViewUtil.setMargins(titleView, 0, titleTopMargin, 0, 0);

        descView = (TextView) rootView.findViewById(R.id.description);
        ViewUtil.setTextSize(descView, descSize);
        // descSidePadding is applied as both the left and the right margin.
        ViewUtil.setMargins(descView, descSidePadding, descTopPadding, descSidePadding, descBottomPadding);

        // refreshList and onMessage swap the visibility of listView and loadingView.
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        loadingView = (ImageView) rootView.findViewById(R.id.loading_view);
        ViewUtil.setSize(loadingView, loadingWidth, loadingHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topic, container, false);
        }

        // initViews runs on every call, so the fields point again at the children of the kept
        // rootView.
        initViews();
        // The options are rebuilt on each view creation, which still happens before onResume needs
        // them.
        initImageOptions();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainActivity, which also starts DownloadService and sends
        // the refresh broadcast.
        this.mainActivity = (MainActivity) activity;
    }

    /**
     * Each case ends the pull indicator and swaps the loading view for the list, even when obj is
     * of an unexpected type.
     */
    @Override
    public void onMessage(Message msg) {
        // Only the what values 206 and 208 are handled. Any other message is ignored and leaves
        // the loading view showing.
        switch (msg.what) {
            case 206:
                if (msg.obj instanceof SmsRingBundle) {
                    SmsRingBundle bundle = (SmsRingBundle) msg.obj;

                    // SMS info is kept only when it has content, so an empty result does not
                    // replace an earlier one.
                    if (!StringUtil.isBlank(bundle.sms.content)) {
                        smsInfo = bundle.sms;
                    }

                    // When settings.page equals settings.totalPages, pulling from the end is
                    // switched off and no further page can be requested.
                    if (bundle.settings.page == bundle.settings.totalPages) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // pageInfo.page is the number the next end-pull adds one to.
                    pageInfo = bundle.settings;

                    // A result with page 1 replaces the list; any other value appends. For
                    // example, after pageInfo.page 3 the next end-pull asks for page 4.
                    if (1 == bundle.settings.page) {
                        ringAdapter.clear();
                    }
                    ringAdapter.addAll(bundle.files);
                    ringAdapter.notifyDataSetChanged();
                }

                // onRefreshComplete resets the pull indicator whether or not usable data arrived.
                listView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case 208:
                if (msg.obj instanceof SmsRingBundle) {
                    SmsRingBundle bundle = (SmsRingBundle) msg.obj;

                    if (!StringUtil.isBlank(bundle.sms.content)) {
                        smsInfo = bundle.sms;
                    }

                    // Unlike case 206, this case also turns end-pulling back on while pages
                    // remain. For example, page 2 of 5 sets BOTH, and page 5 of 5 allows only
                    // start-pulls.
                    if (bundle.settings.page == bundle.settings.totalPages) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    pageInfo = bundle.settings;

                    if (1 == bundle.settings.page) {
                        ringAdapter.clear();
                    }
                    ringAdapter.addAll(bundle.files);
                    ringAdapter.notifyDataSetChanged();
                } else if (msg.obj instanceof RingListBundle) {
                    RingListBundle bundle = (RingListBundle) msg.obj;

                    if (bundle.settings.page == bundle.settings.totalPages) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    pageInfo = bundle.settings;

                    if (1 == bundle.settings.page) {
                        rbtAdapter.clear();
                    }
                    rbtAdapter.addAll(bundle.files);
                    rbtAdapter.notifyDataSetChanged();
                }

                listView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Tapping the item that is already current (same local file or same songId) toggles it:
     * playing pauses, and paused or buffering resumes. Any other item stops the player and starts
     * a new song. A RemoteException while checking is logged and playback still starts.
     */
    @Override
    public void onItemClick(RbtRingItemView view) {
        RBTRing ring = rbtAdapter.getRBTRing(view.getPosition());
        LocalRing localRing = view.getLocalRing();
        try {
            SongEntity song = player.getCurrentSong();
            // The row counts as current if it matches the song by local file first, or else by the
            // remote url stored as songId.
            if ((song != null) && (song.isSameRing(localRing) || song.isSameId(ring.url))) {
                if (player.isPlaying()) {
                    player.suspend();
                    return;
                } else if (player.isPaused()) {
                    player.resume();
                    return;
                } else if (player.isLooping()) {
                    player.resume();
                    return;
                }
            }

            // This line is reached for a different item, or for the same item when it is neither
            // playing, paused nor looping. The current song is stopped first.
            player.stop();
        } catch (RemoteException e) {
            LogUtil.printException(e);
        }

        // ringtonePath is set only when a local copy exists. isSameRing later matches against it.
        // The stat is posted before play, and one exception skips both.
        SongEntity song = new SongEntity();
        song.url = view.getPlayUrl();
        if (localRing != null) {
            song.ringtonePath = localRing.ringtonePath;
        }
        // songId is the ring's remote url, which isSameId compares on the next tap.
        song.songId = ring.url;
        song.duration = ring.duration;
        song.fileSize = ring.fileSize;

        try {
            TaskLauncher.postListenStat(ring.rbtId, topic.id, topic.type);
            player.play(song);
        } catch (RemoteException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * Same toggle-or-play logic for normal rings. With no preferred file, songId, duration and
     * size stay unset.
     */
    @Override
    public void onItemClick(RingHolder holder) {
        Ring ring = ringAdapter.getRing(holder.getIndex());
        // file can be null, as the check further down allows, and isSameFile then receives null.
        RingFile file = ring.getPreferredFile();
        LocalRing localRing = holder.getLocalRing();
        try {
            SongEntity song = player.getCurrentSong();
            if ((song != null) && (song.isSameRing(localRing) || song.isSameFile(file))) {
                if (player.isPlaying()) {
                    player.suspend();
                    return;
                } else if (player.isPaused()) {
                    player.resume();
                    return;
                } else if (player.isLooping()) {
                    player.resume();
                    return;
                }
            }

            player.stop();
        } catch (RemoteException e) {
            LogUtil.printException(e);
        }

        SongEntity song = new SongEntity();
        song.url = holder.getPlayPath();
        if (localRing != null) {
            song.ringtonePath = localRing.ringtonePath;
        }
        if (file != null) {
            song.songId = file.url;
            song.duration = file.duration;
            song.fileSize = file.fileSize;
        }

        try {
            // The stat uses ring.id here, while the RBT path sends ring.rbtId, and both send the
            // topic's id and type.
            TaskLauncher.postListenStat(ring.id, topic.id, topic.type);
            player.play(song);
        } catch (RemoteException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * Progress and download views are found by tag: "Progress"/"Download" plus ring.type, falling
     * back to ring.url. Views not currently shown are not found and are skipped.
     */
    @Override
    public void onRingDownloaded(LocalRing ring) {
        String progressKey = "Progress" + ring.type;
        SeekBar progressBar = (SeekBar) listView.findViewWithTag(progressKey);
        if (progressBar == null) {
            progressBar = (SeekBar) listView.findViewWithTag("Progress" + ring.url);
        }
        if (progressBar != null) {
            progressBar.setMax(ring.source);
            progressBar.setProgress((int) ring.duration);
        }

        String downloadKey = "Download" + ring.type;
        Button downloadButton = (Button) listView.findViewWithTag(downloadKey);
        if (downloadButton == null) {
            downloadButton = (Button) listView.findViewWithTag("Download" + ring.url);
        }
        if (downloadButton != null) {
            // Status 0 and 1 show the pause icon and 4 shows the ok icon, all disabled. Status 3
            // shows retry and stays clickable. Other statuses leave the button as it is.
            switch (ring.status) {
                // Statuses 0 and 1 look the same to the user: both show the pause icon and block
                // further taps.
                case 0:
                    downloadButton.setEnabled(false);
                    downloadButton.setBackgroundResource(R.drawable.icon_download_pause);
                    break;
                case 1:
                    downloadButton.setEnabled(false);
                    downloadButton.setBackgroundResource(R.drawable.icon_download_pause);
                    break;
                case 3:
                    downloadButton.setEnabled(true);
                    downloadButton.setBackgroundResource(R.drawable.icon_download_retry);
                    break;
                case 4:
                    downloadButton.setEnabled(false);
                    downloadButton.setBackgroundResource(R.drawable.icon_download_ok);
                    break;
            }
        }
    }

    /**
     * Player callbacks find row views by the tags "Play" and "buffer" plus song.url. Rows that are
     * not shown are skipped. Started shows play and hides buffer; preparing shows buffer; paused
     * and completed hide both.
     */
    @Override
    public void onStarted(SongEntity song) {
        // Rows must carry tags built from the same play url that onItemClick stored in song.url,
        // or no view is found.
        View playView = ViewUtil.findViewByTag(listView, "Play", song.url);
        if (playView != null) {
            playView.setVisibility(View.VISIBLE);
        }

        View bufferView = ViewUtil.findViewByTag(listView, "buffer", song.url);
        if (bufferView != null) {
            bufferView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        if (null != ringAdapter) {
            ringAdapter.notifyDataSetChanged();
        }

        if (null != rbtAdapter) {
            rbtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With a local copy, status 0 is written to memory and the database, and DownloadService is
     * started to process it. Without one, TopicDetailFragment opens for the ring and is kept in
     * subFragment for back handling.
     */
    @Override
    public void onActionClick(RbtRingItemView view) {
        RBTRing ring = rbtAdapter.getRBTRing(view.getPosition());
        LocalRing lr = view.getLocalRing();

        if (lr != null) {
            // Requeue the local ring and restart the download service
            String message = getString(R.string.download_started, new Object[] { ring.title });
            ToastUtil.showToastText(message);

            lr.status = 0;
            RingDatabase.updateDownloadState(lr.id, lr.status);

            Intent intent = new Intent(mainActivity, DownloadService.class);
            mainActivity.startService(intent);
        } else {
            // The sub-page receives the topic id, the topic type and the RBTRing, and
            // hasBackButton reports true while it stays added.
            subFragment = new TopicDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("topic_id", topic.id);
            bundle.putInt("topic_type", topic.type);
            bundle.putParcelable("ring", ring);
            subFragment.setArguments(bundle);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The sub-page is added over main_container rather than replacing it, so this page
            // stays underneath and keeps its state.
            ft.add(R.id.main_container, subFragment);
            ft.commit();
        }
    }

    /**
     * Like onActionClick, except the missing-copy path opens SmsSendFragment. sms_info is the last
     * non-empty one received and may be null.
     */
    @Override
    public void onDownloadClick(RingHolder holder) {
        Ring ring = ringAdapter.getRing(holder.getIndex());
        LocalRing localRing = holder.getLocalRing();

        if (localRing != null) {
            // Requeue the local ring and restart the download service
            String message = getString(R.string.download_started, new Object[] { ring.title });
            ToastUtil.showToastText(message);

            localRing.status = 0;
            RingDatabase.updateDownloadState(localRing.id, localRing.status);

            Intent intent = new Intent(mainActivity, DownloadService.class);
            mainActivity.startService(intent);
        } else {
            // The arguments use the same keys as onActionClick plus sms_info, so SmsSendFragment
            // receives the text that onMessage kept.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            subFragment = new SmsSendFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("topic_id", topic.id);
            bundle.putInt("topic_type", topic.type);
            bundle.putParcelable("ring", ring);
            bundle.putParcelable("sms_info", smsInfo);
            subFragment.setArguments(bundle);

            ft.add(R.id.main_container, subFragment);
            ft.commit();
        }
    }

    @Override
    public void onCompleted(SongEntity song) {
        View playView = ViewUtil.findViewByTag(listView, "Play", song.url);
        if (playView != null) {
            playView.setVisibility(View.GONE);
        }

        View bufferView = ViewUtil.findViewByTag(listView, "buffer", song.url);
        if (bufferView != null) {
            bufferView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaused(SongEntity song) {
        View playView = ViewUtil.findViewByTag(listView, "Play", song.url);
        if (playView != null) {
            playView.setVisibility(View.GONE);
        }

        View bufferView = ViewUtil.findViewByTag(listView, "buffer", song.url);
        if (bufferView != null) {
            bufferView.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because rows change only on start, pause, completion and preparing.
     */
    @Override
    public void onNext(SongEntity song) {

    }

    @Override
    public void onPrevious(SongEntity song) {

    }

    @Override
    public void onPreparing(SongEntity song) {
        // Only the buffer view is shown here, and the play view keeps its state until onStarted.
        View bufferView = ViewUtil.findViewByTag(listView, "buffer", song.url);
        if (bufferView != null) {
            bufferView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registration here must stay paired with unregister in onPause(), which expects onResume()
     * to have run.
     */
    @Override
    public void onResume() {
        super.onResume();

        receiver = new DownloadReceiver(this);
        receiver.register(mainActivity);

        // The player is fetched before PlayerReceiver is built because the receiver is given that
        // player.
        player = RingApplication.getInstance().getPlayer();
        playbackListener = new PlayerReceiver(player, this);
        playbackListener.register(mainActivity);

        // loadTopicInfo sets topic, which refreshList reads, so this order matters.
        loadTopicInfo();
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();

        // While paused no row updates arrive, and refreshList on the next resume redraws the
        // adapter to catch up.
        receiver.unregister();
        playbackListener.unregister();
    }

    @Override
    public void onClick(View view) {
        // Only the return button is handled. It closes the sub-page if one is open, otherwise this
        // page.
        switch (view.getId()) {
            case R.id.btn_return:
                dismiss();
                break;
        }
    }

    /**
     * True while a sub-page is open and it is still added. Otherwise the base class decides.
     */
    @Override
    public boolean hasBackButton() {
        // isAdded also covers a sub-page that was removed elsewhere while subFragment still refers
        // to it.
        if ((subFragment != null) && subFragment.isAdded()) {
            return true;
        }

        return super.hasBackButton();
    }

}
