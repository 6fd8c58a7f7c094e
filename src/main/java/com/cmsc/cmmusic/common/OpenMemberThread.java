package com.cmsc.cmmusic.common;

import android.util.Log;
import android.widget.RadioButton;

import com.cmsc.cmmusic.common.model.Result;

/**
 * 开通会员线程类
 */
class OpenMemberThread extends Thread{
	final SpecialMemberView owner;
	OpenMemberThread(SpecialMemberView specialMemberView) {
		super();
		owner = specialMemberView;
	}
	/**
	 * Network mode opens membership through the API. SMS mode only sends the chosen plan by SMS and
	 * closes. Any exception shows a failure toast, and the dialog is hidden either way.
	 */
	public void run(){
		try{
			switch(owner.memberType){
			case net:
				Result r = CmmusicApi.openMember(owner.activity, "3");
				MemberBaseView v = (MemberBaseView) owner.activity.handleResult(r);
				// On success ("000000") the cached level becomes "3", so the refreshed view hides
				// the upgrade button.
				if(v != null && "000000".equals(r.getResCode())){
					if(owner.order.getUserInfo() != null){
						owner.order.getUserInfo().setMemLevel("3");
					}
					v.setOrder(owner.order);
				}
				break;
			case sms:
				Log.d("OpenMemberView", "open member by sms");
				RadioButton rb = (RadioButton)owner.planGroup.findViewById(owner.planGroup.getCheckedRadioButtonId());
				String memType = rb.getTag().toString();
				String channel = owner.args.getString("Channel");
				CmmusicApi.sendByhySms(owner.activity, memType, channel);
				owner.activity.handleResult(null);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			owner.activity.showToast("开通失败");
		}finally{
			owner.activity.hideProgressDialog();
		}
	}
}
