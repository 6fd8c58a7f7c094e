/*
 * Sizes a cover header with a scaled icon, title text and badge. Callers then set the icon
 * background and the title, either styled as Spanned or as plain text, and can attach one click
 * listener to the whole header.
 */
package com.calranex.ring.ui;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.util.ViewUtil;

public class CoverHolder {

    private static final float headerHeight = ViewUtil.scale(106);
    private static final float iconSize = ViewUtil.scale(60);
    private static final float iconMargin = ViewUtil.scale(10);
    private static final float titleTextSize = ViewUtil.scale(30);
    private static final float badgeSize = ViewUtil.scale(60);
    private static final float badgeMargin = ViewUtil.scale(10);

    private ImageView iconView;
    private TextView titleView;
    private View rootView;

    public CoverHolder(View coverView) {
        rootView = coverView;
        initViews();
    }

    /**
     * icon, category_name and category_badge are all looked up without null checks, so the layout
     * needs each of them. The badge is only sized and given margins here and is never changed
     * afterwards.
     */
    public void initViews() {
        ViewUtil.setSize(rootView, 0, headerHeight);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        ViewUtil.setSize(iconView, iconSize, iconSize);
        ViewUtil.setMargins(iconView, iconMargin, 0, 0, 0);
        titleView = (TextView) rootView.findViewById(R.id.category_name);
        ViewUtil.setTextSize(titleView, titleTextSize);
        ImageView badge = (ImageView) rootView.findViewById(R.id.category_badge);
        ViewUtil.setSize(badge, badgeSize, badgeSize);
        ViewUtil.setMargins(badge, 0, 0, badgeMargin, 0);
    }

    /**
     * Both setters replace the icon's background with resId, not its image source.
     */
    public void setSpannedContent(int resId, Spanned title) {
        iconView.setBackgroundResource(resId);
        titleView.setText(title);
    }

    public void setTextContent(int resId, String title) {
        iconView.setBackgroundResource(resId);
        titleView.setText(title);
    }

    /**
     * The listener is set on the root view, so a tap anywhere on the header triggers it.
     */
    public void setClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }
}
