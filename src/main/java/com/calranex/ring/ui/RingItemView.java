/*
 * Lays out and binds one row for a RingInfo, with the image on the left and the title and subtitle
 * to its right. Every position is a static value computed once from scale when the class loads.
 * bind sets the two texts. loadImage resolves the image address through ImageUtil and hands it to
 * the caller's Universal Image Loader.
 */
package com.calranex.ring.ui;

import static com.calranex.ring.util.ViewUtil.scale;
import static com.calranex.ring.util.ViewUtil.setMargins;
import static com.calranex.ring.util.ViewUtil.setSize;
import static com.calranex.ring.util.ViewUtil.setTextSize;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.objects.RingInfo;
import com.calranex.ring.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RingItemView {
    private View rootView;
    private Context context;
    private int position;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private final static float frameWidth = scale(640.0f);
    private final static float frameHeight = scale(133.0f);
    private final static float borderWidth = scale(2.0f);
    private final static float imageSize = scale(105.0f);
    /**
     * Centres the image in the height above the border. If scale left values unchanged, (133 - 2 -
     * 105) / 2 = 13.
     */
    private final static float imageTop = (frameHeight - borderWidth - imageSize) / 2.0f;
    private final static float imageLeftMargin = scale(27.0f);
    private final static float textSize = scale(26.0f);
    private final static float titleTop = scale(25.0f);
    /**
     * Text begins after the image and one margin on each side of it: 105 + 27 * 2 = 159 in the
     * same units.
     */
    private final static float textLeft = imageSize + imageLeftMargin * 2.0f;
    private final static float textMarginRight = imageLeftMargin;
    /**
     * The subtitle top is one text size plus a 25 gap below the title top: 25 + 26 + 25 = 76
     * before scaling.
     */
    private final static float subtitleTop = titleTop + textSize + scale(25.0f);

    public RingItemView(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        initViews();
    }

    public void initViews() {
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.itemLayout);
        setSize(frameLayout, frameWidth, frameHeight);

        ImageView borderView = (ImageView) frameLayout.findViewById(R.id.borderView);
        setSize(borderView, 0f, borderWidth);

        imageView = (ImageView) frameLayout.findViewById(R.id.imageView);
        setSize(imageView, imageSize, imageSize);
        // Left margin is imageLeftMargin and top margin is imageTop; right and bottom are zero.
        setMargins(imageView, imageLeftMargin, imageTop, 0f, 0f);

        titleView = (TextView) frameLayout.findViewById(R.id.titleView);
        setTextSize(titleView, textSize);
        // Both texts share the left offset textLeft and a right margin equal to the image's left
        // margin.
        setMargins(titleView, textLeft, titleTop, textMarginRight, 0f);

        subtitleView = (TextView) frameLayout.findViewById(R.id.subtitleView);
        setTextSize(subtitleView, textSize);
        setMargins(subtitleView, textLeft, subtitleTop, textMarginRight, 0f);
    }

    public void bind(int position, RingInfo ring) {
        this.position = position;
        titleView.setText(ring.name);
        subtitleView.setText(ring.description);
    }

    /**
     * Kept apart from bind, so the caller supplies the loader and display options for each load.
     */
    public void loadImage(RingInfo ring, ImageLoader loader, DisplayImageOptions displayOptions) {
        String imageUrl = ImageUtil.getImageUrl(ring.imageUrl);
        loader.displayImage(imageUrl, imageView, displayOptions);
    }
}
