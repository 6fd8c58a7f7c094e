/*
 * Wraps four buttons of an inflated layout as a single-choice bar. The constructor finds, sizes
 * and wires the buttons. A click refreshes the first three labels from AppConfig.ringSections,
 * re-enables the previous choice and disables the clicked button to mark it chosen. It then calls
 * the matching ActionListener method. setListener must come before clicks, because without a
 * listener a click only refreshes labels.
 */
package com.calranex.ring.ui;

import static com.calranex.ring.util.ViewUtil.scale;
import static com.calranex.ring.util.ViewUtil.setMargins;
import static com.calranex.ring.util.ViewUtil.setSize;
import static com.calranex.ring.util.ViewUtil.setTextSize;

import android.view.View;
import android.widget.Button;

import com.calranex.ring.R;
import com.calranex.ring.config.AppConfig;
import com.calranex.ring.objects.RingMeta;

public class ActionButtonsView implements View.OnClickListener {
    /**
     * Static, so every size here is scaled once when the class loads.
     */
    private static final float buttonWidth = scale(154.0f);
    private static final float buttonHeight = scale(64.0f);
    private static final float buttonMargin = scale(8.0f);
    private static final float buttonTextSize = scale(28.0f);
    private View rootView;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private View selectedView;
    private ActionListener listener;

    public ActionButtonsView(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    /**
     * Needs at least three entries in AppConfig.ringSections; the fourth button keeps its layout
     * text. Labels are set only on a click, so until then all four show the layout text.
     */
    private void bindButtonLabels() {
        firstButton.setText(((RingMeta) AppConfig.ringSections.files.get(0)).name);
        secondButton.setText(((RingMeta) AppConfig.ringSections.files.get(1)).name);
        thirdButton.setText(((RingMeta) AppConfig.ringSections.files.get(2)).name);
    }

    public void initViews() {
        firstButton = (Button) rootView.findViewById(R.id.firstButton);
        setSize(firstButton, buttonWidth, buttonHeight);
        // The first three buttons get a right margin; the fourth is set up without one.
        setMargins(firstButton, 0f, 0f, buttonMargin, 0f);
        setTextSize(firstButton, buttonTextSize);
        firstButton.setOnClickListener(this);

        secondButton = (Button) rootView.findViewById(R.id.secondButton);
        setSize(secondButton, buttonWidth, buttonHeight);
        setMargins(secondButton, 0f, 0f, buttonMargin, 0f);
        setTextSize(secondButton, buttonTextSize);
        secondButton.setOnClickListener(this);

        thirdButton = (Button) rootView.findViewById(R.id.thirdButton);
        setSize(thirdButton, buttonWidth, buttonHeight);
        setMargins(thirdButton, 0f, 0f, buttonMargin, 0f);
        setTextSize(thirdButton, buttonTextSize);
        thirdButton.setOnClickListener(this);

        fourthButton = (Button) rootView.findViewById(R.id.fourthButton);
        setSize(fourthButton, buttonWidth, buttonHeight);
        setTextSize(fourthButton, buttonTextSize);
        fourthButton.setOnClickListener(this);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * performClick runs onClick directly, so this selects the first button and calls onFirstAction
     * just as a tap would.
     */
    public void performFirstClick() {
        firstButton.performClick();
    }

    @Override
    public void onClick(View view) {
        bindButtonLabels();
        // With no listener, no button is disabled and the selection is not recorded.
        if (listener != null) {
            if (selectedView != null) {
                // Re-enabling the old choice before disabling the new one keeps at most one of the
                // four disabled.
                selectedView.setEnabled(true);
            }

            selectedView = view;
            selectedView.setEnabled(false);
            switch (view.getId()) {
            case R.id.firstButton:
                listener.onFirstAction();
                break;
            case R.id.secondButton:
                listener.onSecondAction();
                break;
            case R.id.thirdButton:
                listener.onThirdAction();
                break;
            case R.id.fourthButton:
                listener.onFourthAction();
                break;
            }
        }
    }
}
