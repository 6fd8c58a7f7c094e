/*
 * Holds and binds one row of the RBT ring list. bind shows the title and listen count, then runs
 * three helpers in order. updateFromRing finds a matching LocalRing by rbtId and picks the play
 * key. updateProgress resets the action button and seek bar. updatePlayState shows a play or
 * buffering indicator when the player's current song is this ring. A tap on the action button
 * disables it until the next bind.
 */
package com.calranex.ring.ui;

import static com.calranex.ring.util.ViewUtil.scale;
import static com.calranex.ring.util.ViewUtil.setPadding;
import static com.calranex.ring.util.ViewUtil.setSize;
import static com.calranex.ring.util.ViewUtil.setTag;
import static com.calranex.ring.util.ViewUtil.setTextSize;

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
import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.Md5Util;

public class RbtRingItemView implements View.OnClickListener {
    private View rootView;
    private Context context;
    private int position;
    private ProgressBar bufferBar;
    private ImageView playIcon;
    private Button actionButton;
    private SeekBar progressBar;
    private TextView titleView;
    private TextView countView;
    private RbtRingItemListener listener;
    private final static float rowWidth = scale(620.0f);
    private final static float rowHeight = scale(115.0f);
    private final static float seekWidth = scale(620.0f);
    private final static float buttonSize = scale(100.0f);
    private final static float horizontalPadding = scale(20.0f);
    private final static float titleTextSize = scale(30.0f);
    private final static float countTextSize = scale(20.0f);
    private final static float playIconWidth = scale(61.0f);
    private final static float playIconHeight = scale(44.0f);
    private final static float bufferIconSize = scale(44.0f);
    /**
     * Taken once from the application instance; queried again on each bind.
     */
    private RingPlayer player = RingApplication.getInstance().getPlayer();
    private LocalRing localRing;
    private String playUrl;
    private String ringUrl;

    public RbtRingItemView(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        initViews();
    }

    /**
     * Stores the remote url and the local copy found by rbtId. The key is the MD5 hex of the local
     * path when the local copy has status 4. In every other case, including no local copy, it is
     * the MD5 hex of the remote url.
     */
    private void updateFromRing(RBTRing ring) {
        ringUrl = ring.url;
        // Stays null when no stored ring matches; getLocalRing then returns null.
        localRing = RingDatabase.findByRbtId(ring.rbtId);
        if (localRing != null && localRing.status == 4) {
            playUrl = Md5Util.toMd5Hex(localRing.ringtonePath);
        } else {
            playUrl = Md5Util.toMd5Hex(ringUrl);
        }
    }

    private void updatePlayState(RBTRing ring) {
        // Both indicators are hidden first because bind can run again on this row for another
        // ring.
        bufferBar.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        // Both indicators carry the current key, under "buffer" and "Play".
        setTag(bufferBar, "buffer", playUrl);
        setTag(playIcon, "Play", playUrl);

        // Show the play or buffering indicator when this ring is the current song
        try {
            SongEntity song = player.getCurrentSong();
            // The current song counts as this ring if it matches the local copy or its id equals
            // the remote url.
            if (song != null && (song.isSameRing(localRing) || song.isSameId(ringUrl))) {
                // Playing shows the play icon. Otherwise the buffer spinner shows only when
                // isLooping is true, and neither shows in other cases.
                if (player.isPlaying()) {
                    playIcon.setVisibility(View.VISIBLE);
                } else if (player.isLooping()) {
                    bufferBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (RemoteException e) {
            // A RemoteException is logged and both indicators stay hidden.
            LogUtil.printException(e);
        }
    }

    /**
     * Enables the action button again after onClick disabled it. The seek bar is reset to 0 of 0,
     * then filled from the local copy if one exists.
     */
    private void updateProgress(RBTRing ring) {
        // The seek bar is tagged by rbtId, not by the play key.
        setTag(progressBar, "Progress", ring.rbtId);
        actionButton.setEnabled(true);
        actionButton.setBackgroundResource(R.drawable.btn_download);

        progressBar.setMax(0);
        progressBar.setProgress(0);
        if (localRing != null) {
            // Max is set before progress so the new value is not clamped to the old max. For
            // example, source 200 and duration 50 show a quarter-full bar.
            progressBar.setMax(localRing.source);
            // getDuration is narrowed to int for the SeekBar.
            progressBar.setProgress((int) localRing.getDuration());
        }
    }

    public void initViews() {
        LinearLayout rowLayout = (LinearLayout) rootView.findViewById(R.id.itemLayout);
        setSize(rowLayout, rowWidth, rowHeight);

        countView = (TextView) rowLayout.findViewById(R.id.countView);
        setSize(countView, buttonSize, buttonSize);
        setTextSize(countView, countTextSize);

        actionButton = (Button) rowLayout.findViewById(R.id.actionButton);
        setSize(actionButton, buttonSize, buttonSize);
        actionButton.setOnClickListener(this);

        progressBar = (SeekBar) rowLayout.findViewById(R.id.progressBar);
        setSize(progressBar, seekWidth, buttonSize);

        LinearLayout detailLayout = (LinearLayout) rowLayout.findViewById(R.id.detailLayout);
        setSize(detailLayout, seekWidth, buttonSize);
        setPadding(detailLayout, horizontalPadding, 0f, horizontalPadding, 0f);
        detailLayout.setOnClickListener(this);

        titleView = (TextView) detailLayout.findViewById(R.id.titleView);
        setTextSize(titleView, titleTextSize);

        playIcon = (ImageView) detailLayout.findViewById(R.id.playIcon);
        setSize(playIcon, playIconWidth, playIconHeight);

        bufferBar = (ProgressBar) detailLayout.findViewById(R.id.bufferBar);
        setSize(bufferBar, bufferIconSize, bufferIconSize);
    }

    public void bind(int position, RBTRing ring) {
        this.position = position;
        titleView.setText(ring.title);
        // The count text comes from R.string.ringtone_times formatted with listenNum.
        countView.setText(context.getString(R.string.ringtone_times, ring.listenNum));

        // Must run first: updateProgress reads localRing, and updatePlayState reads localRing,
        // ringUrl and playUrl.
        updateFromRing(ring);
        updateProgress(ring);
        updatePlayState(ring);
    }

    public void setListener(RbtRingItemListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public LocalRing getLocalRing() {
        return localRing;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.detailLayout:
            if (listener != null) {
                listener.onItemClick(this);
            }
            break;
        case R.id.actionButton:
            if (listener != null) {
                // Disabled to block repeat taps until the next bind re-enables it in
                // updateProgress.
                actionButton.setEnabled(false);
                listener.onActionClick(this);
            }
            break;
        }
    }
}
