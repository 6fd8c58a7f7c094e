/*
 * Handles a monthly-button tap by showing the progress bar and starting MonthlyOrderThread, which
 * hides it again when done.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

class MonthlyClickListener implements View.OnClickListener {
    final FullSongOrderView view;

    MonthlyClickListener(FullSongOrderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.activity.showProgressBar("请稍候...");
        new MonthlyOrderThread(this).start();
    }
}
