/*
 * Member-order screen for opening the ringback service. It gives MemberBaseView a single prompt
 * TextView and fills it with the opening price once order data is shown. On confirm it shows
 * progress and starts OpenOrderThread, which reads this view's memberType and closes the activity.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RingbackOpenView extends MemberBaseView {

	private TextView promptView;

	public RingbackOpenView(Context context, Bundle args) {
		super(context, args);
		setSmsPrompt("点击“确认”将通过短信开通无线音乐俱乐部会员功能。\n\n");
	}

	@Override
	protected void addContentViews(LinearLayout parent){
		parent.setPadding(0, 50, 0, 0); //left, top, right, bottom
		promptView = new TextView(activity);
		promptView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		parent.addView(promptView);
	}
	@Override
	protected void onConfirm() {
		activity.showProgressBar("请稍候...");
		new OpenOrderThread(this).start();
	}
	
	/**
	 * 显示开通彩铃功能的价格
	 */
	@Override
	protected void showOrderInfo() {
		String openrbPrice = "";
		String openrbDescription = "";
		// When order is null, the price and description stay empty strings and the empty price is
		// still passed to formatPrice.
		if(order!=null){
		    openrbPrice = order.getOpenrbPrice();
		    openrbDescription = order.getOpenrbDescription();
		}
		Logger.logInfo("TAG", "price = "+openrbPrice);
		Logger.logInfo("TAG", "description = "+openrbDescription);
		
		 songInfoLayout.setVisibility(View.GONE);
		 setUserTip("点击”确认“将开通彩铃功能\n");
		 promptView.setText("开通彩铃功能价格： "+CmmusicApi.formatPrice(openrbPrice));
	}

}
