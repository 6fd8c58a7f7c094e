package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * Attached to the monthly button created by VibrateRingOrderView2.createMonthlyRow.
 */
class VibrateRingClickListener implements View.OnClickListener {
    final VibrateRingOrderView2 view;

    VibrateRingClickListener(VibrateRingOrderView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
