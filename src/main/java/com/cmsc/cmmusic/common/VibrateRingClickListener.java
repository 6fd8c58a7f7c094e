package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * Attached to the monthly button created by CPVibrateRingOrderView.createMonthlyRow.
 */
class VibrateRingClickListener implements View.OnClickListener {
    final CPVibrateRingOrderView view;

    VibrateRingClickListener(CPVibrateRingOrderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
