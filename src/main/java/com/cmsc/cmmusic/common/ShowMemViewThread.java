/*
 * Posts a ShowMemViewTask to the owner view's handler, shows a failure toast if posting throws,
 * and always hides the dialog that SpecMemClickListener showed.
 */
package com.cmsc.cmmusic.common;

class ShowMemViewThread extends Thread{
	final SpecMemClickListener outer;
	ShowMemViewThread(SpecMemClickListener specMemClickListener) {
		outer = specMemClickListener;
	}
	public void run(){
		try{
			outer.owner.mHandler.post(new ShowMemViewTask(this));
		}catch(Exception e){
			e.printStackTrace();
			outer.owner.activity.showToast("请求失败");
		}finally{
			outer.owner.activity.hideProgressDialog();
		}
	}
}
