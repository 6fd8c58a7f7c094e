/*
 * Member-order screen for buying a ringback tone. It adds member info, validity date and price
 * views to MemberBaseView's content and fills them in showOrderInfo from the order's music and
 * user data. On confirm it shows progress and starts RingbackUrlThread. Level-3 members see a
 * locally discounted price; all others see the standard price plus a recommendation view.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RingbackOrderView extends MemberBaseView {
	private TextView validDateView;
	private TextView priceView;

	public RingbackOrderView(Context context, Bundle args) {
		super(context, args);
		setSmsPrompt("点击“确认”将通过短信订购该彩铃。\n\n资费不超过 2.0 元");
	}
	
	/**
	 * 格式化时间，由 yyyyMMdd 格式化为 yyyy-MM-dd
	 * 
	 * @param musicInfo
	 * @return
	 */
	private String formatValidDate(MusicInfo musicInfo){
		String strDate = "";
		String pattern = "yyyyMMdd";
		// Parses the eight-digit yyyyMMdd validity, then reformats the same Date with dashes. A
		// parse failure is logged and yields an empty string.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		try {
			Date date = simpleDateFormat.parse(musicInfo.getCrbtValidity());
			pattern = "yyyy-MM-dd";
		    simpleDateFormat.applyPattern(pattern);
		    strDate = simpleDateFormat.format(date);
		} catch (ParseException exception) {
			exception.printStackTrace();
		}
		return strDate;
	}
	@Override
	protected void addContentViews(LinearLayout parent){
		parent.addView(getMemInfoView());
		
		validDateView = new TextView(activity);
		validDateView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		parent.addView(validDateView);
		
		priceView = new TextView(activity);
		priceView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		parent.addView(priceView);
	}
	
	/**
	 * 格式化价格
	 * 
	 * @param price
	 * @return
	 */
	String formatPrice(String price) {
		// "0" shows as free. Any other value is divided by 100 and multiplied by 0.7, so "100"
		// gives "0.7 元". Null or non-numeric input throws from Float.valueOf.
		if("0".equals(price)){
			return "免费";
		}
		float f = Float.valueOf(price);
		return String.valueOf(f / 100f * 0.7f) + " 元";
	}
	@Override
	protected void onConfirm() {
		Log.d("RingbackOrderView", "sure button clicked");
		activity.showProgressBar("请稍候...");
		new RingbackUrlThread(this).start();
	}

	/**
	 * 彩铃设置，先判断用户是否为3级会员
	 */
	@Override
	protected void showOrderInfo() {
		MusicInfo musicInfo = order.getMusicInfo();
		if(musicInfo!=null){
			validDateView.setText("彩铃有效期："+this.formatValidDate(musicInfo));
			UserInfo userInfo = order.getUserInfo();
			// A null UserInfo compares "3" with null, which is false, so it takes the
			// standard-price branch.
			if("3".equals(userInfo!=null?userInfo.getMemLevel():null)){
			    priceView.setText("彩铃价格: "+this.formatPrice(musicInfo.getPrice()));
			    // Hides and detaches any recommendation view so a level-3 member does not see it.
			    if(specMemInfoLayout!=null){
			    	specMemInfoLayout.setVisibility(View.GONE);
			    	tipLayout.removeView(specMemInfoLayout);
			    }
			}else{
				priceView.setText("彩铃价格: "+CmmusicApi.formatPrice(musicInfo.getPrice()));
				tipLayout.addView(getSpecMemInfoView());
				showSpecMemTip("推荐：开通示例特级会员专享彩铃订购7折优惠。");
			}
		}
		setUserTip("点击“确认”将该歌曲设置为您的彩铃");
		Log.d("RingbackOrderView", "get url by net. user : " + order.getMobile() + " , price : " + priceView.getText());
		Log.d("RingbackOrderView", "orderType : " + memberType + " , songName : " + songName + " , singerName : " + singerName);
	}
}
