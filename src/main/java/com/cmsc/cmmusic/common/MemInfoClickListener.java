/*
 * Shows a progress dialog first, then starts a FetchMemberInfoThread, whose finally block hides
 * that dialog again.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * 会员信息点击事件
 */
class MemInfoClickListener implements View.OnClickListener{
	final MemberBaseView owner;
	MemInfoClickListener(MemberBaseView memberBaseView) {
		owner = memberBaseView;
	}
	public void onClick(View v) {
		owner.activity.showProgressDialog("请稍候...");
		new FetchMemberInfoThread(this).start();
	}
}
