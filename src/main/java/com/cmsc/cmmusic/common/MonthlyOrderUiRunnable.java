/*
 * Swaps the activity's content for a new SongPackageView built with an empty Bundle, then fills
 * the shared order with the queried month infos and passes that order to the new view. Runs on the
 * thread of the view's mHandler.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

import com.cmsc.cmmusic.common.model.SongOpenPolicy;

class MonthlyOrderUiRunnable implements Runnable {
    final MonthlyOrderThread thread;
    private final SongOpenPolicy result;

    MonthlyOrderUiRunnable(MonthlyOrderThread thread, SongOpenPolicy result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        SongPackageView songPackageView = new SongPackageView(
                thread.listener.view.activity, new Bundle());
        thread.listener.view.activity.setContentView(songPackageView);
        // The infos are stored in the order before setOrder reads it.
        thread.listener.view.order.setSongMonthInfos(result.getSongMonthInfos());
        songPackageView.setOrder(thread.listener.view.order);
    }
}
