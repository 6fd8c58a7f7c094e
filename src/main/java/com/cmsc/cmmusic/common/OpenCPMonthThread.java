/*
 * Background worker for OpenCPMonthView's confirm action. It opens the monthly package either
 * online or by SMS, depending on the view's member type, and hides the progress in every case.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

import com.cmsc.cmmusic.common.model.Result;

class OpenCPMonthThread extends Thread{
	final OpenCPMonthView view;
	OpenCPMonthThread(OpenCPMonthView openCPMonthView) {
		view = openCPMonthView;
	}

	@Override
	public void run() {
		try {
			switch (view.memberType) {
			default:
				break;

			case net:
				Result result = CmmusicApi.openCp(view.activity,view.args.getString("serviceId"));
				MemberBaseView richToneView = (MemberBaseView) view.activity.handleResult(result);

				// Order success is reported only when handleResult returned a MemberBaseView and
				// the result code is exactly 000000.
				if( richToneView != null && "000000".equals(result.getResCode())){
					view.activity.onOrderSuccess();
				}
				break;

			case sms:
				
				Log.d("OpenCPMonthView", "open songmonth by sms");

				String channel = view.args.getString("Channel");
				CmmusicApi.sendCpbySms(view.activity,view.args.getString("serviceId"),channel);
				// After the SMS is sent, handleResult receives null instead of a server result.
				view.activity.showToast("开通包月短信已发送");
				view.activity.handleResult(null);
				break;
			}
			

		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			view.activity.hideProgress();
		}
	}
}
