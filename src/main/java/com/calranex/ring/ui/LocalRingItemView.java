/*
 * Holds and binds one row of the local ringtone list. initViews sizes the row and wires taps: the
 * icon button reports onPlayClick and the text area reports onItemClick, both to
 * LocalRingItemListener. bind stores the position and shows the artist. It derives the row key
 * from the ringtone path, and shows the play indicator only while the shared RingPlayer plays this
 * ring.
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
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.objects.LocalRing;
import com.calranex.ring.player.RingPlayer;
import com.calranex.ring.player.SongEntity;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.Md5Util;

public class LocalRingItemView implements View.OnClickListener {
    private View rootView;
    private Context context;
    private int position;
    private ImageView playIcon;
    private TextView titleView;
    private LocalRingItemListener listener;
    private final static float frameWidth = scale(620.0f);
    private final static float frameHeight = scale(115.0f);
    private final static float detailWidth = scale(620.0f);
    private final static float buttonSize = scale(100.0f);
    private final static float horizontalPadding = scale(20.0f);
    private final static float titleTextSize = scale(30.0f);
    private final static float playIconWidth = scale(61.0f);
    private final static float playIconHeight = scale(44.0f);
    /**
     * Taken once from the application instance, then queried again on every bind.
     */
    private RingPlayer player = RingApplication.getInstance().getPlayer();
    private String playUrl;

    public LocalRingItemView(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        initViews();
    }

    private void updateUrl(LocalRing ring) {
        // The MD5 hex of the ringtone path is this row's key. getPlayUrl returns it, and it is
        // tagged on the play indicator.
        playUrl = Md5Util.toMd5Hex(ring.ringtonePath);
    }

    private void updatePlayState(LocalRing ring) {
        // Hidden first because bind can run again on the same row for another ring. Otherwise the
        // indicator from the earlier ring would remain.
        playIcon.setVisibility(View.GONE);
        // Tags the indicator with "Play" and this row's key; playUrl must already be set by
        // updateUrl.
        setTag(playIcon, "Play", playUrl);

        // Show the play indicator only while this ring is playing
        try {
            SongEntity entity = player.getCurrentSong();
            if (player.isPlaying() && entity != null && entity.isSameRing(ring)) {
                playIcon.setVisibility(View.VISIBLE);
            }
        } catch (RemoteException e) {
            LogUtil.printException(e);
        }
    }

    public void initViews() {
        LinearLayout frameLayout = (LinearLayout) rootView.findViewById(R.id.itemLayout);
        setSize(frameLayout, frameWidth, frameHeight);

        Button iconView = (Button) frameLayout.findViewById(R.id.iconView);
        setSize(iconView, buttonSize, buttonSize);
        // Taps on the icon button report onPlayClick.
        iconView.setOnClickListener(this);

        LinearLayout detailLayout = (LinearLayout) frameLayout.findViewById(R.id.detailLayout);
        setSize(detailLayout, detailWidth, buttonSize);
        setPadding(detailLayout, horizontalPadding, 0f, horizontalPadding, 0f);
        // Taps on the text area report onItemClick.
        detailLayout.setOnClickListener(this);

        titleView = (TextView) detailLayout.findViewById(R.id.titleView);
        setTextSize(titleView, titleTextSize);

        playIcon = (ImageView) detailLayout.findViewById(R.id.playIcon);
        setSize(playIcon, playIconWidth, playIconHeight);

    }

    public void bind(int position, LocalRing ring) {
        this.position = position;
        // The title view shows the ring's artist field.
        titleView.setText(ring.artist);
        // Must come before updatePlayState, which tags the indicator with the key set here.
        updateUrl(ring);
        updatePlayState(ring);
    }

    public void setListener(LocalRingItemListener listener) {
        this.listener = listener;
    }

    /**
     * The position from the most recent bind.
     */
    public int getPosition() {
        return position;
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
        case R.id.iconView:
            if (listener != null) {
                listener.onPlayClick(this);
            }
            break;
        }
    }
}
