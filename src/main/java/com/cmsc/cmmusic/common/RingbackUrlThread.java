/*
 * Runs one ringback order step on a background thread and picks the path from the order view's
 * memberType: buy over the network, send an SMS, or only log for verifyCode. Results go back
 * through the view's activity. The progress indicator is dismissed in every case, including
 * errors.
 */
package com.cmsc.cmmusic.common;

import android.os.Looper;
import android.util.Log;

import com.cmsc.cmmusic.common.model.Result;
import com.cmsc.cmmusic.common.model.UserInfo;

class RingbackUrlThread extends Thread {
	final RingbackOrderView orderView;
	
	RingbackUrlThread(RingbackOrderView view){
		orderView=view;
	}
	
	public void run(){
		// Gives this worker thread a Looper, which Android requires before code on the thread can
		// create a Handler.
		Looper.prepare();
		try {
			switch (orderView.memberType){
			case net:
				Log.d("RingbackOrderView","Get download url by net");
				Result downloadResult = CmmusicApi.buyRingback(orderView.activity, orderView.musicId);
				// For result code "301001", the server message is shown and onOrderResult is
				// skipped. Unless the member level is "3", a task is posted to the view's handler
				// to switch to the special member view. A missing UserInfo gives a null level, so
				// it counts as not "3".
				if("301001".equals(downloadResult.getResCode())){
					orderView.activity.showMessage(downloadResult.getResMsg());
					UserInfo info = orderView.order.getUserInfo();
					String level =info!=null?info.getMemLevel():null;
					if (!"3".equals(level)) {
						// 会员级别不是3时转到特殊会员界面
						orderView.mHandler.post(new ShowOrderViewTask(this));
					}
					break;
				}
				orderView.activity.onOrderResult(downloadResult);
				break;
			case sms:
				Log.d("RingbackOrderView","Get download url by sms");
				String channel =orderView.args.getString("Channel");
				CmmusicApi.sendDzclSms(orderView.activity, orderView.musicId, channel);
				// The SMS path reports a null result right after sending and does not wait for any
				// reply.
				orderView.activity.onOrderResult(null);
				break;
			case verifyCode:
				Log.d("RingbackOrderView","Get download url by sign code");
				break;
			}
		} catch (Exception e){
			e.printStackTrace();
			orderView.activity.showToast("请求失败");
		} finally {
			orderView.activity.dismissProgress();
		}
	}
}
