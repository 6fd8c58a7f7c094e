/*
 * Gets a vibrate ring's download link on a worker thread and reports back through the view's
 * activity. The view's member type decides the path: a network request with the selected order's
 * codes and the chosen quality, or an order SMS with values from the view's arguments. The thread
 * only reads the view's fields, so they must be set before it starts.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

import com.cmsc.cmmusic.common.model.DownloadResult;

/**
 * Runs the download request off the UI thread. The finally block dismisses progress on every path,
 * exceptions included.
 */
class VibrateRingUrlThread extends Thread {
	
	final VibrateRingOrderView view;
	
	VibrateRingUrlThread(VibrateRingOrderView view) {
		this.view = view;
	}
	
	public void run() {
		try {
			DownloadResult result = null;
			try {
				// The member type picks the path; any constant other than net, sms or verifyCode
				// falls to default and does nothing.
				switch (view.memberType) {
				case net:
					Log.d("VibrateRingOrderView", "Get download url by net");
					
					if (view.selectedOrder != null) {
						String bizCode = view.selectedOrder.getBizCode();
						String bizType = view.selectedOrder.getBizType();
						// Stays "" if neither quality button is checked.
						String quality = "";
						switch (view.qualityGroup.getCheckedRadioButtonId()) {
						case 100:
							quality = "0";							// 标清
							break;
						case 101:
							quality = "1";							// 高清
							break;
						}
						Log.d("VibrateRingOrderView", "get url by net . bizCode : " + bizCode + " , bizType : " + bizType);
						result = CmmusicApi.getRingDownlink(view.activity, view.musicId, bizCode, bizType, quality);
					}
					// Called even when selectedOrder is null, so the activity may receive a null
					// result.
					view.activity.notifyDownloadResult(result);
					break;
				case sms:
					Log.d("VibrateRingOrderView", "Get download url by sms");
					// Both values come from the view's argument Bundle and are passed on as they
					// are, so a missing key reaches sendXzzlSms as null.
					String urlType = view.args.getString("UrlType");
					String channel = view.args.getString("Channel");
					CmmusicApi.sendXzzlSms(view.activity, view.musicId, urlType, channel);
					// The SMS path only sends the order SMS and ends with a null result.
					view.activity.notifyResult(null);
					break;
				default:
					break;
				// The verify-code path only logs and notifies nothing.
				case verifyCode:
					Log.d("VibrateRingOrderView", "Get download url by sign code");
					break;
				}
			} catch (Exception e) {
				// A failure on either path is logged and shown as a toast, and no result is
				// notified.
				e.printStackTrace();
				view.activity.showToast("请求失败");
			}
		} finally {
			view.activity.dismissProgress();
		}
	}
}
