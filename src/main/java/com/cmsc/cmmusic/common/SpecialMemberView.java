/*
 * Special-member upgrade view. The constructor puts one pre-checked plan, tagged "2", in the SMS
 * block, and OpenMemberThread sends that tag in SMS mode. addContentViews adds a fixed price line
 * under the user tip, and showOrderInfo hides the song info and sets the benefits tip. Confirm
 * starts OpenMemberThread, and cancel passes null to handleResult.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SpecialMemberView extends MemberBaseView{
	private TextView priceView;
	RadioGroup planGroup;
	public SpecialMemberView(Context context, Bundle args) {
		super(context, args);
		setSmsPrompt("\n点击“确认”将通过短信开通咪咕特级会员功能。\n");
		planGroup = new RadioGroup(activity);
		RadioButton rb = new RadioButton(activity);
		rb.setText("特级会员（6元/月，免彩铃功能费，彩铃7折，免费无限量下载振铃、歌曲）");
		// The tag, not the id, carries the member type that OpenMemberThread reads.
		rb.setTag("2");
		planGroup.addView(rb);
		rb.setChecked(true);
		smsLayout.addView(planGroup);
	}
	@Override
	protected void onCancel(){
		activity.handleResult(null);
	}

	@Override
	protected void addContentViews(LinearLayout contentLayout){
		// Runs during the MemberBaseView constructor; priceView has no initializer, so this
		// assignment is kept.
		priceView = new TextView(activity);
		priceView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		priceView.setText("会员开通价格：6元/月");
		contentLayout.addView(priceView);
	}
	@Override
	protected void onConfirm(){
		activity.showProgressDialog("请稍候...");
		new OpenMemberThread(this).start();
	}
	@Override
	protected void showOrderInfo() {
		songInfoLayout.setVisibility(View.GONE);
		setUserTip("点击”确认“将开通咪咕特级会员功能，开通即可获尊享权益：\n1、音乐免费在线听；\n2、彩铃功能免费享；\n" +
				"3、来电铃声/标清歌曲免费无限量下载；\n4、订彩铃/赠送音乐7折优惠；\n5、专属铃音盒免费随心选；\n" +
				"6、会员活动秒杀获取；\n7、咪咕音乐杂志免费看；\n\n");
	}
}
