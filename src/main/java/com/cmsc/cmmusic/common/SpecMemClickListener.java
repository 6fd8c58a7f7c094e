/*
 * Shows a progress dialog, then starts a ShowMemViewThread that opens the special member view for
 * the owner's order.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * 了解咪咕特级会员事件
 */
class SpecMemClickListener implements View.OnClickListener{
	final MemberBaseView owner;
	SpecMemClickListener(MemberBaseView owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.activity.showProgressDialog("请稍候...");
		new ShowMemViewThread(this).start();
	}
}
