/*
 * Fetches the member open policy off the UI thread for the view behind a MemInfoClickListener. On
 * result code "000000" it posts a ShowSpecMemViewTask to that view's handler; otherwise, or on any
 * exception, it shows a failure toast. The finally block hides the progress dialog even after the
 * early return.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.MemberOpenPolicy;

class FetchMemberInfoThread extends Thread{
	final MemInfoClickListener outer;
	FetchMemberInfoThread(MemInfoClickListener clickListener) {
		super();
		outer = clickListener;
	}
	
	public void run(){
		try{
			MemberOpenPolicy info = CmmusicApi.getMemberInfo(outer.owner.activity);
			if(info == null || !"000000".equals(info.getResCode())){
				outer.owner.activity.showToast("请求失败");
				return;
			}
			outer.owner.mHandler.post(new ShowSpecMemViewTask(this, info));
		}catch(Exception e){
			e.printStackTrace();
			outer.owner.activity.showToast("请求失败");
		}finally{
			outer.owner.activity.hideProgressDialog();
		}
	}
}
