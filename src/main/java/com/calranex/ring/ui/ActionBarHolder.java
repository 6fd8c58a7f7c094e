package com.calranex.ring.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.util.ViewUtil;

/**
 * Title bar with up to three buttons. A button whose id is missing from the layout is skipped, so
 * one holder fits layouts with any subset. All buttons share one listener, which must tell them
 * apart by view id.
 */
public class ActionBarHolder {

    private static final float headerHeight = ViewUtil.scale(88);
    private static final float titleMargin = ViewUtil.scale(40);
    private static final float buttonWidth = ViewUtil.scale(142);

    private View rootView;
    private TextView titleView;
    private View.OnClickListener clickListener;

    public ActionBarHolder(View headerView, View.OnClickListener listener) {
        rootView = headerView;
        clickListener = listener;
        initViews();
    }

    public void initViews() {
        ViewUtil.setSize(rootView, 0, headerHeight);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        ViewUtil.setTextSize(titleView, titleMargin);
        Button button1 = (Button) rootView.findViewById(R.id.btn_return);
        if (button1 != null) {
            ViewUtil.setSize(button1, buttonWidth, headerHeight);
            button1.setOnClickListener(clickListener);
        }
        Button button2 = (Button) rootView.findViewById(R.id.search_ring);
        if (button2 != null) {
            ViewUtil.setSize(button2, buttonWidth, headerHeight);
            button2.setOnClickListener(clickListener);
        }
        Button button3 = (Button) rootView.findViewById(R.id.view_ring);
        if (button3 != null) {
            ViewUtil.setSize(button3, buttonWidth, headerHeight);
            button3.setOnClickListener(clickListener);
        }
    }

    /**
     * titleId is a string resource id, not literal text.
     */
    public void setTitleRes(int titleId) {
        titleView.setText(titleId);
    }
}
