/*
 * Queries the monthly song policy off the UI thread and, on success, posts MonthlyOrderUiRunnable
 * to the view's handler so the screen swap runs on that handler's thread.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.SongOpenPolicy;

class MonthlyOrderThread extends Thread {
    final MonthlyClickListener listener;

    MonthlyOrderThread(MonthlyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            SongOpenPolicy ret = CmmusicApi
                    .getSongMonthQuery(listener.view.activity);
            // Only resCode "000000" counts as success; a null reply or any other code shows the
            // failure toast.
            if (null != ret && "000000".equals(ret.getResCode())) {
                listener.view.mHandler.post(new MonthlyOrderUiRunnable(this, ret));
            } else {
                listener.view.activity.showToast("请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.view.activity.showToast("请求失败");
        } finally {
            // Runs on every path; after a success it can hide the progress bar before the posted
            // runnable has run, since post only queues it.
            listener.view.activity.hideProgressBar();
        }
    }
}
