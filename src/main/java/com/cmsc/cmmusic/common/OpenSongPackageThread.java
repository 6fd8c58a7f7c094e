/*
 * Opens the monthly song package picked in the view's radio group, off the UI thread. The checked
 * radio button's id is sent as the package type, so each button's id must be that type, as
 * SongPackageView arranges. Network mode calls openSong and passes the result to handleResult,
 * finishing the order on "000000". SMS mode sends the SMS, shows a toast and calls handleResult
 * with null. Exceptions are only printed, and the dialog is hidden either way.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

import com.cmsc.cmmusic.common.model.Result;

class OpenSongPackageThread extends Thread{
	final SongPackageView owner;
	OpenSongPackageThread(SongPackageView songPackageView) {
		super();
		owner = songPackageView;
	}

	public void run(){
		try{
			switch(owner.memberType){
			case net:
				Result r = CmmusicApi.openSong(owner.activity, String.valueOf(owner.packageGroup.getCheckedRadioButtonId()));
				MemberBaseView v = (MemberBaseView)owner.activity.handleResult(r);
				if(v != null && "000000".equals(r.getResCode())){
					// On "000000" the view gone back to requests its order again.
					owner.activity.finishOrder();
				}
				break;
			case sms:
				Log.d("OpenMemberView", "open songmonth by sms");
				String channel = owner.args.getString("Channel");
				CmmusicApi.sendByqqSms(owner.activity, String.valueOf(owner.packageGroup.getCheckedRadioButtonId()), channel);
				owner.activity.showToast("开通包月短信已发送");
				owner.activity.handleResult(null);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			owner.activity.hideProgressDialog();
		}
	}
}
