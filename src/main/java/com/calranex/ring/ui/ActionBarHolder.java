/*
 * Scales a header bar and its title text with ViewUtil and routes taps on its optional return,
 * search and view buttons to the single listener given at construction. setTitleRes later changes
 * the title.
 */
package com.calranex.ring.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.util.ViewUtil;

public class ActionBarHolder {

    private static final float headerHeight = ViewUtil.scale(88);
    private static final float titleTextSize = ViewUtil.scale(40);
    private static final float buttonWidth = ViewUtil.scale(142);

    private View rootView;
    private TextView titleView;
    private View.OnClickListener clickListener;

    public ActionBarHolder(View headerView, View.OnClickListener listener) {
        rootView = headerView;
        clickListener = listener;
        initViews();
    }

    /**
     * title_text is required because it is used without a null check. Each button is sized and
     * wired only if the layout has it, so one class serves headers with any mix of the three.
     */
    public void initViews() {
        ViewUtil.setSize(rootView, 0, headerHeight);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        ViewUtil.setTextSize(titleView, titleTextSize);
        Button returnButton = (Button) rootView.findViewById(R.id.btn_return);
        if (returnButton != null) {
            ViewUtil.setSize(returnButton, buttonWidth, headerHeight);
            returnButton.setOnClickListener(clickListener);
        }
        Button searchButton = (Button) rootView.findViewById(R.id.search_ring);
        if (searchButton != null) {
            ViewUtil.setSize(searchButton, buttonWidth, headerHeight);
            searchButton.setOnClickListener(clickListener);
        }
        Button viewButton = (Button) rootView.findViewById(R.id.view_ring);
        if (viewButton != null) {
            ViewUtil.setSize(viewButton, buttonWidth, headerHeight);
            viewButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Works only after initViews, which the constructor runs.
     */
    public void setTitleRes(int titleId) {
        titleView.setText(titleId);
    }
}
