/*
 * Monthly song package view. The constructor fills the SMS block with three fixed choices whose
 * radio ids are the package types that OpenSongPackageThread sends. For a network order,
 * showOrderInfo hides the song info and builds a new radio group from the order's song month
 * infos; when there are none, it shows the order's result code and message instead. Confirm starts
 * OpenSongPackageThread, and cancel passes null to handleResult.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cmsc.cmmusic.common.model.Result;
import com.cmsc.cmmusic.common.model.SongMonthInfo;

import java.util.List;

public class SongPackageView extends MemberBaseView{
	RadioGroup packageGroup;
	public SongPackageView(Context context,Bundle args) {
		super(context,args);
		setSmsPrompt("点击“确认”将通过短信开通全曲包月下载功能。\n\n");
		packageGroup = new RadioGroup(activity);
		RadioButton r1 = new RadioButton(activity);
		r1.setText("10元包月（200首）");
		// Ids 2, 1 and 0 are sent as the package type in SMS mode, so the 10-yuan plan is sent as
		// "2".
		r1.setId(2);
		RadioButton r2 = new RadioButton(activity);
		r2.setText("5元包月（50首）");
		r2.setId(1);
		RadioButton r3 = new RadioButton(activity);
		r3.setText("3元包月（20首）");
		r3.setId(0);
		packageGroup.addView(r1);
		packageGroup.addView(r2);
		packageGroup.addView(r3);
		// Checked by default, so a package id is selected before the user touches the group.
		r1.setChecked(true);
		smsLayout.addView(packageGroup);
	}
	@Override
	protected void onCancel(){
		activity.handleResult(null);
	}
	@Override
	protected void onConfirm(){
		activity.showProgressDialog("请稍候...");
		new OpenSongPackageThread(this).start();
	}
	@Override
	protected void addContentViews(LinearLayout contentLayout) {
		
	}
	@Override
	protected void showOrderInfo() {
		songInfoLayout.setVisibility(View.GONE);
		List<SongMonthInfo> songMonthInfos = order.getSongMonthInfos();
		if(songMonthInfos != null && songMonthInfos.size() > 0){
			setUserTip("点击确认将开通全曲包月下载功能\n");
			// Replaces the field, so OpenSongPackageThread reads this new group. The constructor's
			// group stays in smsLayout, which is hidden for network orders.
			packageGroup = new RadioGroup(activity);
			int index = 0;
			for(SongMonthInfo smi : songMonthInfos){
				RadioButton rb = new RadioButton(activity);
				rb.setText(smi.getTypeDesc());
				// Each type must parse as an integer, or showOrderInfo throws NumberFormatException.
				rb.setId(Integer.parseInt(smi.getType()));
				// Only the first entry starts checked.
				if(index == 0){
					rb.setChecked(true);
				}
				packageGroup.addView(rb);
				index++;
			}
			// Added to contentLayout after the blocks the base constructor built, so it appears
			// below the SMS block.
			contentLayout.addView(packageGroup);
		}else{
			// No packages to offer, so the order's own result code and message go to the result
			// view instead.
			Result r = new Result();
			r.setResCode(order.getResCode());
			r.setResMsg(order.getResMsg());
			activity.showResultView(r);
		}
	}
	
}
