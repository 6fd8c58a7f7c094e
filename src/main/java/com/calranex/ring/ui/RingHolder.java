/*
 * Binds one Ring to a row. It looks up the ring's local download record and derives a play key.
 * From that record and the app-wide RingPlayer it then sets the download button, the progress bar
 * and the play and buffer indicators. bind needs resolveSource to run first, because the two
 * update methods read url, localRing and playPath. Taps on the title and the download button are
 * forwarded to a RingItemListener along with the holder itself, and listeners read index,
 * localRing and playPath from the holder.
 */
package com.calranex.ring.ui;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.database.RingDatabase;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.objects.Ring;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.Md5Util;
import com.calranex.ring.util.ViewUtil;

public class RingHolder implements View.OnClickListener {

    private static final float panelWidth = ViewUtil.scale(620);
    private static final float panelHeight = ViewUtil.scale(115);
    private static final float seekBarWidth = ViewUtil.scale(620);
    private static final float buttonSize = ViewUtil.scale(100);
    private static final float horizontalPadding = ViewUtil.scale(20);
    private static final float titleTextSize = ViewUtil.scale(30);
    private static final float countTextSize = ViewUtil.scale(20);
    private static final float playIconWidth = ViewUtil.scale(61);
    private static final float playIconHeight = ViewUtil.scale(44);
    private static final float bufferIconSize = ViewUtil.scale(44);

    private View rootView;
    private TextView titleView;
    private TextView countView;
    private Button downloadButton;
    private SeekBar progressBar;
    private ImageView playIcon;
    private ProgressBar bufferView;

    /**
     * Row position from the last bind, exposed to listeners through getIndex.
     */
    private int index;
    private String url;
    private String playPath;
    private LocalRing localRing;
    /**
     * Shared player from RingApplication, queried on each bind to decide which indicator shows.
     */
    private RingPlayer player;
    private Context context;

    private RingItemListener listener;

    public RingHolder(View contentView) {
        player = RingApplication.getInstance().getPlayer();
        rootView = contentView;
        context = contentView.getContext();
        initViews();
    }

    /**
     * url comes from the ring's preferred file. A null localRing is treated as no download record,
     * and the play key then falls back to the url.
     */
    private void resolveSource(Ring ring) {
        url = ring.getPreferredFile().url;
        localRing = RingDatabase.findByRingId(ring.id);
        // status 4: the ring is stored locally, so its local path identifies it
        if (localRing != null && localRing.status == 4) {
            playPath = Md5Util.toMd5Hex(localRing.ringtonePath);
        } else {
            playPath = Md5Util.toMd5Hex(url);
        }
    }

    /**
     * Both indicators start hidden and are re-tagged with playPath, since bind can run repeatedly
     * with different rings. An indicator shows only when the current song matches the local record
     * or the url: playIcon while playing, and bufferView when not playing but looping. A
     * RemoteException from the player is logged and leaves both hidden.
     */
    private void updatePlaybackState(Ring ring) {
        bufferView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        ViewUtil.setTag(bufferView, "buffer", playPath);
        ViewUtil.setTag(playIcon, "Play", playPath);
        try {
            SongEntity song = player.getCurrentSong();
            if (song != null && (song.isSameRing(localRing) || song.isSameId(url))) {
                if (player.isPlaying()) {
                    playIcon.setVisibility(View.VISIBLE);
                } else if (player.isLooping()) {
                    bufferView.setVisibility(View.VISIBLE);
                }
            }
        } catch (RemoteException e) {
            LogUtil.printException(e);
        }
    }

    /**
     * Defaults come first (enabled, download drawable, empty progress), so a ring without a local
     * record shows a fresh download. With a record, the progress maximum is localRing.source and
     * the progress is the duration truncated to int. Statuses 0 and 1 disable the button with the
     * "no" drawable; 3 enables it with the retry drawable; 4 disables it with the ok drawable; any
     * other status keeps the defaults.
     */
    private void updateDownloadState(Ring ring) {
        ViewUtil.setTag(downloadButton, "Download", ring.id);
        ViewUtil.setTag(progressBar, "Progress", ring.id);
        downloadButton.setEnabled(true);
        downloadButton.setBackgroundResource(R.drawable.common_btn_download);
        progressBar.setMax(0);
        progressBar.setProgress(0);
        if (localRing != null) {
            progressBar.setMax(localRing.source);
            progressBar.setProgress((int) localRing.getDuration());
            switch (localRing.status) {
            case 0:
                downloadButton.setEnabled(false);
                downloadButton.setBackgroundResource(R.drawable.common_btn_no);
                break;
            case 1:
                downloadButton.setEnabled(false);
                downloadButton.setBackgroundResource(R.drawable.common_btn_no);
                break;
            case 3:
                downloadButton.setEnabled(true);
                downloadButton.setBackgroundResource(R.drawable.common_btn_retry);
                break;
            case 4:
                downloadButton.setEnabled(false);
                downloadButton.setBackgroundResource(R.drawable.common_btn_ok);
                break;
            }
        }
    }

    /**
     * Every view is looked up under panel or title_layout without null checks, so the row layout
     * needs all of them. The holder listens on both the download button and the whole title
     * layout, and onClick tells them apart by id.
     */
    public void initViews() {
        LinearLayout panel = (LinearLayout) rootView.findViewById(R.id.panel);
        ViewUtil.setSize(panel, panelWidth, panelHeight);
        countView = (TextView) panel.findViewById(R.id.tv_download);
        ViewUtil.setSize(countView, buttonSize, buttonSize);
        ViewUtil.setTextSize(countView, countTextSize);
        downloadButton = (Button) panel.findViewById(R.id.btn_download);
        ViewUtil.setSize(downloadButton, buttonSize, buttonSize);
        downloadButton.setOnClickListener(this);
        progressBar = (SeekBar) panel.findViewById(R.id.progress_bar);
        ViewUtil.setSize(progressBar, seekBarWidth, buttonSize);
        LinearLayout titleLayout = (LinearLayout) panel.findViewById(R.id.title_layout);
        ViewUtil.setSize(titleLayout, seekBarWidth, buttonSize);
        ViewUtil.setPadding(titleLayout, horizontalPadding, 0, horizontalPadding, 0);
        titleLayout.setOnClickListener(this);
        titleView = (TextView) titleLayout.findViewById(R.id.tv_title);
        ViewUtil.setTextSize(titleView, titleTextSize);
        playIcon = (ImageView) titleLayout.findViewById(R.id.img_play);
        ViewUtil.setSize(playIcon, playIconWidth, playIconHeight);
        bufferView = (ProgressBar) titleLayout.findViewById(R.id.play_buffer);
        ViewUtil.setSize(bufferView, bufferIconSize, bufferIconSize);
    }

    public void bind(int position, Ring ring) {
        index = position;
        titleView.setText(ring.title);
        countView.setText(context.getString(R.string.download_count, ring.status));
        // Order matters here: resolveSource sets url, localRing and playPath, which the next two
        // calls read.
        resolveSource(ring);
        updateDownloadState(ring);
        updatePlaybackState(ring);
    }

    public void setListener(RingItemListener listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

    public LocalRing getLocalRing() {
        return localRing;
    }

    /**
     * Null until the first bind.
     */
    public String getPlayPath() {
        return playPath;
    }

    @Override
    public void onClick(View v) {
        // A download tap disables the button before notifying the listener, so a second tap cannot
        // fire onDownloadClick again until the next bind re-derives the button state. With no
        // listener set, both taps do nothing and the button stays enabled.
        switch (v.getId()) {
        case R.id.title_layout:
            if (listener != null) {
                listener.onItemClick(this);
            }
            break;
        case R.id.btn_download:
            if (listener != null) {
                downloadButton.setEnabled(false);
                listener.onDownloadClick(this);
            }
            break;
        }
    }
}
