/*
 * Runs on its own thread to fetch the item for CPVibrateRingOrderView, choosing the route from
 * view.memberType: net passes the checked quality to getCpTimerDownlink and closes the activity
 * with the result, sms sends an SMS built from the view's args and closes with null, verifyCode
 * only logs. Any exception shows the failure toast, and the progress bar is hidden on every path.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

import com.cmsc.cmmusic.common.model.DownloadResult;

class VibrateRingUrlFetcher extends Thread {
    final CPVibrateRingOrderView view;

    VibrateRingUrlFetcher(CPVibrateRingOrderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            switch (view.memberType) {
            case net:
                Log.d("CPVibrateRingOrderView", "Get download url by net");
                String dolbyType = "";
                // Only ids 100 and 101 are mapped; any other checked id, or -1 when nothing is
                // checked, leaves dolbyType empty.
                switch (view.qualityGroup.getCheckedRadioButtonId()) {
                case 100:
                    dolbyType = "0";
                    break;
                case 101:
                    dolbyType = "1";
                    break;
                }
                DownloadResult downloadResult = CmmusicApi
                        .getCpTimerDownlink(view.activity, view.musicId,
                                dolbyType);
                view.activity.closeActivity(downloadResult);
                break;
            case sms:
                Log.d("CPVibrateRingOrderView", "Get download url by sms");
                String urlType = view.args.getString("UrlType");
                String channel = view.args.getString("Channel");
                CmmusicApi.sendDczlSms(view.activity, view.musicId, urlType,
                        channel);
                view.activity.closeActivity(null);
                break;
            case verifyCode:
                Log.d("CPVibrateRingOrderView", "Get download url by sign code");
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.activity.showToast("请求失败");
        } finally {
            view.activity.hideProgressBar();
        }
    }
}
