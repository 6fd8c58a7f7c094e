/*
 * Lays out a topic row by scaling its panel, content area, cover, badge, title and count line with
 * ViewUtil, then fills in the title and download count in bind. The cover image is fetched only
 * when loadCover is called. That method resolves topic.imagePath through ImageUtil and hands the
 * result to the caller's Universal Image Loader instance along with its display options.
 */
package com.calranex.ring.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.objects.Topic;
import com.calranex.ring.util.ImageUtil;
import com.calranex.ring.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicHolder implements View.OnClickListener {

    private static final float panelWidth = ViewUtil.scale(620);
    private static final float panelHeight = ViewUtil.scale(170);
    private static final float contentWidth = ViewUtil.scale(620);
    private static final float contentHeight = ViewUtil.scale(155);
    private static final float contentPadding = ViewUtil.scale(9);
    private static final float coverWidth = ViewUtil.scale(162);
    private static final float coverHeight = ViewUtil.scale(134);
    private static final float coverEndMargin = ViewUtil.scale(20);
    private static final float badgeSize = ViewUtil.scale(60);
    private static final float subIconWidth = ViewUtil.scale(26);
    private static final float subIconHeight = ViewUtil.scale(27);
    private static final float titleTextSize = ViewUtil.scale(30);
    private static final float subtitleTopMargin = ViewUtil.scale(26);
    private static final float subtitleTextSize = ViewUtil.scale(24);

    private View rootView;
    private TextView titleView;
    private TextView countView;
    private ImageView coverView;

    @SuppressWarnings("unused")
    private int position;
    private Context context;

    public TopicHolder(View contentView) {
        rootView = contentView;
        context = contentView.getContext();
        initViews();
    }

    /**
     * All lookups lack null checks, so the layout must contain every id used here. The badge, the
     * subtitle layout and the download icon are only sized or given margins and are not kept as
     * fields.
     */
    public void initViews() {
        FrameLayout panel = (FrameLayout) rootView.findViewById(R.id.panel);
        ViewUtil.setSize(panel, panelWidth, panelHeight);
        LinearLayout content = (LinearLayout) panel.findViewById(R.id.title_layout);
        ViewUtil.setSize(content, contentWidth, contentHeight);
        ViewUtil.setPadding(content, contentPadding, 0, contentPadding, 0);
        coverView = (ImageView) content.findViewById(R.id.img_cover);
        ViewUtil.setSize(coverView, coverWidth, coverHeight);
        ViewUtil.setMargins(coverView, 0, 0, coverEndMargin, 0);
        ImageView badgeView = (ImageView) content.findViewById(R.id.img_topic_play);
        ViewUtil.setSize(badgeView, badgeSize, badgeSize);
        titleView = (TextView) content.findViewById(R.id.tv_title);
        ViewUtil.setTextSize(titleView, titleTextSize);
        LinearLayout subTitleLayout = (LinearLayout) content.findViewById(R.id.ll_count);
        ViewUtil.setMargins(subTitleLayout, 0, subtitleTopMargin, 0, 0);
        countView = (TextView) subTitleLayout.findViewById(R.id.tv_download);
        ViewUtil.setTextSize(countView, subtitleTextSize);
        ImageView downloadIcon = (ImageView) subTitleLayout.findViewById(R.id.img_download);
        ViewUtil.setSize(downloadIcon, subIconWidth, subIconHeight);
    }

    /**
     * Only the text changes here. coverView is left as it was until loadCover runs, so a caller
     * that skips loadCover keeps the previous image in the row.
     */
    public void bind(int position, Topic topic) {
        this.position = position;
        titleView.setText(topic.title);
        countView.setText(context.getString(R.string.download_count, topic.downloadCount));
    }

    /**
     * The loader and options come from the caller, so caching and placeholders follow that
     * caller's configuration. displayImage loads the image asynchronously into coverView.
     */
    public void loadCover(Topic topic, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        String coverFile = ImageUtil.getImageUrl(topic.imagePath);
        imageLoader.displayImage(coverFile, coverView, displayOptions);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
