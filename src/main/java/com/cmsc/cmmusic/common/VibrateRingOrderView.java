/*
 * Order screen for downloading a ring tone in standard or high quality. addContentViews builds the
 * quality radio group, member info, a hidden month-pack button and a hidden tip line. After an
 * order policy is set, showOrderInfo scans its BizInfo list to collect prices and pick the offer
 * to use, then adjusts the member tips by level and relabels or hides the radio buttons. onConfirm
 * shows progress and starts VibrateRingUrlThread with this view.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.cmsc.cmmusic.common.model.BizInfo;
import com.cmsc.cmmusic.common.model.UserInfo;

/**
 * 振铃下载订购界面
 */
final class VibrateRingOrderView extends MemberBaseView {
	
	/**
	 * Read by VibrateRingUrlThread off the UI thread. The checked id 100 sends quality "0" and 101
	 * sends quality "1".
	 */
	RadioGroup qualityGroup;
	private LinearLayout monthLayout;
	private Button monthButton;
	private TextView tipView;
	/**
	 * Holds a formatted sale price plus two trailing spaces, or null when no matching offer was
	 * seen. The last matching BizInfo wins, and highPrice works the same way.
	 */
	private String standardPrice;		// 标清
	private String highPrice;			// 高清
	/**
	 * Set by any type 20 or 00 offer; it makes both displayed prices "0".
	 */
	private boolean hasSubscription;

	/**
	 * The offer chosen by showOrderInfo, by type priority 00, 20, 11, 30. It stays null when none
	 * of these types appear.
	 */
	BizInfo selectedOrder;

	public VibrateRingOrderView(Context context, Bundle args) {
		super(context, args);
		setSmsPrompt("点击“确认”将通过短信获取该来电铃声下载地址。\n\n资费不超过 2.0 元");
	}
	
	@Override
	protected void addContentViews(LinearLayout parent) {
		// Ids 100 and 101 are looked up again in showOrderInfo and in VibrateRingUrlThread, so all
		// three places must change together. Standard quality is checked by default.
		qualityGroup = new RadioGroup(activity);
		RadioButton rb1 = new RadioButton(activity);
		rb1.setText("标清版（40kbps）");
		rb1.setId(100);
		rb1.setChecked(true);
		RadioButton rb2 = new RadioButton(activity);
		rb2.setText("高清版（128kbps）");
		rb2.setId(101);
		qualityGroup.addView(rb1);
		qualityGroup.addView(rb2);
		parent.addView(qualityGroup);
		
		parent.addView(getMemInfoView());
		
		parent.addView(createMonthButtonLayout());
		
		// Hidden until showOrderInfo finds a type 20 offer.
		tipView = new TextView(activity);
		tipView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		tipView.setVisibility(View.GONE);
		parent.addView(tipView);
	}

	@Override
	protected void onConfirm() {
		Log.d("VibrateRingOrderView", "sure button clicked");
		// Progress is shown on the UI thread before the worker starts.
		activity.showProgress("请稍候...");
		new VibrateRingUrlThread(this).start();
	}
	
	@Override
	protected void showOrderInfo()
	{
		setUserTip("点击“确认”直接下载来电铃声至手机");
		// 查找标清价格
		ArrayList<BizInfo> list = order.getBizInfos();
		if (list != null)
		{
			Map<String, BizInfo> map = new HashMap<String, BizInfo>();
			// Each recognised type keeps its first BizInfo in the map. Every entry of that type
			// still overwrites the price for its resource, so a later entry's price wins.
			for (BizInfo bizInfo : list)
			{
				if (bizInfo == null)
				{
					continue;
				}
				String bizType = bizInfo.getBizType();
				Logger.logInfo("TAG", "bizType = " + bizType);
				// Each type 20 entry also shows the rest-times tip, hides the month button and
				// marks a subscription.
				if ("20".equalsIgnoreCase(bizType))
				{
					if (!map.containsKey("20"))
					{
						map.put("20", bizInfo);
					}
					String resource = bizInfo.getResource();
					if ("000018".equals(resource)) {
						standardPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
					} else {
						if ("999992".equals(resource)) {
							highPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
						}
					}
					String restTimes = order.getRestTimes();
					Logger.logInfo("TAG", "restTimes = " + restTimes);
					tipView.setText("您已开通振铃包月下载功能，本月还可以免费下载" + restTimes + "首歌曲");
					tipView.setVisibility(View.VISIBLE);
					monthButton.setVisibility(View.GONE);
					hasSubscription = true;
				} else if ("21".equalsIgnoreCase(bizType) ||
						   "22".equalsIgnoreCase(bizType)) {
					continue;
				} else if ("11".equalsIgnoreCase(bizType))	// 11
				{
					if (!map.containsKey("11"))
					{
						map.put("11", bizInfo);
					}
					String resource = bizInfo.getResource();
					if ("000018".equals(resource)) {
						standardPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
					} else {
						if ("999992".equals(resource)) {
							highPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
						}
					}
				} else if ("00".equalsIgnoreCase(bizType)) // 00
				{
					if (!map.containsKey("00"))
					{
						map.put("00", bizInfo);
					}
					String resource = bizInfo.getResource();
					if ("000018".equals(resource)) {
						standardPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
					} else {
						if ("999992".equals(resource)) {
							highPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
						}
					}
					hasSubscription = true;
				} else if ("30".equalsIgnoreCase(bizType))	// 30
				{
					if (!map.containsKey("30"))
					{
						map.put("30", bizInfo);
					}
					// Type 30 sets a price only when its sale price is non-blank, unlike types 20,
					// 11 and 00.
					String price = bizInfo.getSalePrice();
					if (price != null && price.trim().length() > 0)
					{
						String resource = bizInfo.getResource();
						if ("000018".equals(resource)) {
							standardPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
						} else {
							if ("999992".equals(resource)) {
								highPrice = CmmusicApi.formatPrice(bizInfo.getSalePrice()) + "  ";
							}
						}
					}
				}
			}
			// 如果有多种业务类型，取优先级最高的
			for (Map.Entry<String, BizInfo> entry : map.entrySet())
			{
				// The map holds at most one entry per key, so the four passes give the order 00,
				// 20, 11, 30. For example, keys 11 and 30 select the 11 offer.
				String key = entry.getKey();
				if ("00".equals(key))	// 00最高
				{
					selectedOrder = entry.getValue();
					break;
				}
			}
			if (selectedOrder == null)
			{
				for (Map.Entry<String, BizInfo> entry : map.entrySet())
				{
					String key = entry.getKey();
					if ("20".equals(key))	// 20次之
					{
						selectedOrder = entry.getValue();
						break;
					}
				}
			}
			if (selectedOrder == null)
			{
				for (Map.Entry<String, BizInfo> entry : map.entrySet())
				{
					String key = entry.getKey();
					if ("11".equals(key))	// 11再次
					{
						selectedOrder = entry.getValue();
						break;
					}
				}
			}
			if (selectedOrder == null)
			{
				for (Map.Entry<String, BizInfo> entry : map.entrySet())
				{
					String key = entry.getKey();
					if ("30".equals(key)) // 30最次
					{
						selectedOrder = entry.getValue();
						break;
					}
				}
			}
		}
		// User info comes from the policy, which OrderRequestThread fills when fetchExtra is set.
		// A null user means no level, so the special-member tip is added.
		UserInfo user = order.getUserInfo();
		String level = user != null ? user.getMemLevel() : null;
		// Level "3" removes the tip line and the special-member view from tipLayout instead of
		// adding the recommendation.
		if ("3".equals(level))
		{
			if (tipView != null)
			{
				tipView.setVisibility(View.GONE);
				tipLayout.removeView(tipView);
			}
			if (specMemInfoLayout != null)
			{
				specMemInfoLayout.setVisibility(View.GONE);
				tipLayout.removeView(specMemInfoLayout);
			}
		}
		else
		{
			tipLayout.addView(getSpecMemInfoView());
			showSpecMemTip("推荐：开通咪咕特级会员专享0元无限量下载。");
		}
		// For example, a standardPrice of "2.00  " with no subscription is shown as is. With a
		// subscription the price becomes "0" and goes through formatPrice. A null price hides the
		// standard button.
		if (standardPrice != null && standardPrice.trim().length() > 0 && !standardPrice.equals("0") && !hasSubscription)
		{
			((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）" + "/" + standardPrice);
		} else {
			if (standardPrice != null) {
				if (hasSubscription) {
					standardPrice = "0";
				}
				((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）" + "/" + CmmusicApi.formatPrice(standardPrice));
			} else {
				((RadioButton) qualityGroup.findViewById(100)).setVisibility(View.GONE);
				// Moves the default selection from the hidden standard button to high quality.
				qualityGroup.check(101);
			}
		}
			
		if (highPrice != null && highPrice.trim().length() > 0 && !highPrice.equals("0") && !hasSubscription)
		{
			((RadioButton) qualityGroup.findViewById(101)).setText("高清版（128kbps）" + "/" + highPrice);
		} else {
			// A null high price hides button 101 without changing which button is checked, unlike
			// the standard case.
			if (highPrice != null) {
				if (hasSubscription) {
					highPrice = "0";
				}
				((RadioButton) qualityGroup.findViewById(101)).setText("高清版（128kbps）" + "/" + CmmusicApi.formatPrice(highPrice));
			} else {
				((RadioButton) qualityGroup.findViewById(101)).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * showOrderInfo dereferences monthButton, so this must run first.
	 */
	protected LinearLayout createMonthButtonLayout()
	{
		monthLayout = new LinearLayout(activity);
		monthLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.FILL_PARENT,
															LinearLayout.LayoutParams.WRAP_CONTENT);
		
		monthLayout.setLayoutParams(params);
		monthLayout.setVisibility(View.VISIBLE);
		monthButton = new Button(activity);
		// setHeight takes pixels, so 30 is a pixel height.
		monthButton.setHeight(30);
		monthButton.setText("开通包月");
		monthButton.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		monthButton.setLayoutParams(params);
		monthButton.setVisibility(View.GONE);
		monthButton.setOnClickListener(new MonthPackClickListener(this));
		monthLayout.addView(monthButton);
		return monthLayout;
	}
}
