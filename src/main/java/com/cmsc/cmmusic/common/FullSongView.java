/*
 * Builds the full-song download screen: a quality radio group with three options, member info, a
 * monthly-pass button row and a tip line. It then fills in prices and order choices from the
 * current order. showOrderInfo depends on the views that addContentViews creates. It labels the
 * radio buttons and fills ordersByBizType and albumOrders, which DownloadUrlThread reads later.
 * Confirming starts that thread, which calls chooseOrder or chooseAlbumOrder to set selectedOrder
 * before it requests the link.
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

import com.cmsc.cmmusic.common.model.BizInfo;
import com.cmsc.cmmusic.common.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class FullSongView extends MemberBaseView {

	/**
	 * DownloadUrlThread reads the checked id from its own thread to decide the quality code.
	 */
	RadioGroup qualityGroup;

	/**
	 * Holds a formatted price plus two trailing spaces, or null when no matching entry was seen. A
	 * later matching entry overwrites an earlier one, and the same holds for highPrice and
	 * losslessPrice.
	 */
	private String standardPrice;

	private String highPrice;

	private String losslessPrice;

	/**
	 * Keeps the first entry seen for each business type "00", "11", "20" and "30", keyed by that
	 * type.
	 */
	HashMap<String, BizInfo> ordersByBizType;

	/**
	 * Set by chooseOrder or chooseAlbumOrder, then read by DownloadUrlThread for the business code
	 * and type sent with the link request.
	 */
	BizInfo selectedOrder;

	private TextView tipView;

	/**
	 * Becomes true once a "20" or "00" entry is seen. It forces the standard and high labels to a
	 * price of "0".
	 */
	private boolean hasMonthlyPass;
	/**
	 * Works like ordersByBizType, but only takes entries whose resource code is "020022", the
	 * lossless option.
	 */
	HashMap<String, BizInfo> albumOrders;
	private Button monthButton;
	private LinearLayout monthButtonRow;

	public FullSongView(Context context, Bundle bundle) {
		super(context, bundle);
		setSmsPrompt("点击“确认”将通过短信获取该歌曲下载地址。\n\n资费不超过 2.0 元");
	}

	/**
	 * Picks an order in the priority "00", then "20", then "11", then "30". Each loop can only
	 * match one key, so it acts as a lookup. The later loops run only while selectedOrder is still
	 * null. For example, with keys "11" and "30" present, "11" wins.
	 */
	void chooseOrder(HashMap<String, BizInfo> ordersByBizType) {
		for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
			final String bizType = entry.getKey();
			if ("00".equals(bizType)) {
				selectedOrder = entry.getValue();
				break;
			}
		}

		if (selectedOrder == null) {
			for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
				final String bizType = entry.getKey();
				if ("20".equals(bizType)) {
					selectedOrder = entry.getValue();
					break;
				}
			}
		}

		if (selectedOrder == null) {
			for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
				final String bizType = entry.getKey();
				if ("11".equals(bizType)) {
					selectedOrder = entry.getValue();
					break;
				}
			}
		}

		if (selectedOrder == null) {
			for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
				final String bizType = entry.getKey();
				if ("30".equals(bizType)) {
					selectedOrder = entry.getValue();
					break;
				}
			}
		}
	}
	
	
	/**
	 * Uses the same priority as chooseOrder, applied to the lossless entries in albumOrders.
	 */
	final void chooseAlbumOrder(HashMap<String, BizInfo> ordersByBizType) {
		for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
			final String bizType = entry.getKey();
			if ("00".equals(bizType)) {
				selectedOrder = entry.getValue();
				break;
			}
		}

		if (selectedOrder == null) {
			for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
				final String bizType = entry.getKey();
				if ("20".equals(bizType)) {
					selectedOrder = entry.getValue();
					break;
				}
			}
		}

		if (selectedOrder == null) {
			for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
				final String bizType = entry.getKey();
				if ("11".equals(bizType)) {
					selectedOrder = entry.getValue();
					break;
				}
			}
		}

		if (selectedOrder == null) {
			for (final Map.Entry<String, BizInfo> entry : ordersByBizType.entrySet()) {
				final String bizType = entry.getKey();
				if ("30".equals(bizType)) {
					selectedOrder = entry.getValue();
					break;
				}
			}
		}
	}


	/**
	 * IDs 100, 101 and 102 are looked up again in showOrderInfo and DownloadUrlThread. Changing them
	 * here breaks both.
	 */
	@Override
	/**
	 * 添加内容视图：音质选项及会员信息
	 */
	protected void addContentViews(LinearLayout mainLayout) {
		qualityGroup = new RadioGroup(activity);

		final RadioButton standardButton = new RadioButton(activity);
		standardButton.setText("标清版（40kbps）");
		standardButton.setId(100);
		// Standard is checked by default. showOrderInfo moves the check to 101 when there is no
		// standard price.
		standardButton.setChecked(true);

		final RadioButton highButton = new RadioButton(activity);
		highButton.setText("高清版（128kbps）");
		highButton.setId(101);

		final RadioButton losslessButton = new RadioButton(activity);
		losslessButton.setText("杜比高清版");
		losslessButton.setId(102);

		//默认首先显示标清版
		qualityGroup.addView(standardButton);
		qualityGroup.addView(highButton);
		qualityGroup.addView(losslessButton);
		mainLayout.addView(qualityGroup);
		//添加会员提示信息：基础会员？特级会员?
		mainLayout.addView(getMemInfoView());
		// The month button row is added before tipView, so the tip appears below it.
		mainLayout.addView(createMonthButtonRow());
		
		
		// showOrderInfo writes to tipView and monthButton, so both must exist before it runs.
		tipView = new TextView(activity);
		tipView.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		tipView.setVisibility(View.GONE);
		mainLayout.addView(tipView);

	}


	@Override
	protected void onConfirm() {
		Log.d("FullSongView", "sure button clicked");
		activity.showProgress("请稍候...");
		// The thread does the network work and dismisses this progress dialog in its finally
		// block.
		new DownloadUrlThread(this).start();
	}

	/**
	 * 添加提示信息展示:比如：尊敬的会员您本月可免费下载*首歌曲
	 */
	@Override
	protected void showOrderInfo() {
		//按照BizType设置提示信息文字内容
		setUserTip("点击“确认”直接下载歌曲至手机");
		// When the order has no biz list, the maps and prices are left as they were. Any label
		// whose price is still null is then hidden below.
		ArrayList<BizInfo> bizs = order.getBizInfos();
		
		// 获取bizInfo信息
		if (bizs != null) {
			ordersByBizType = new HashMap<String, BizInfo>();
			albumOrders = new HashMap<String, BizInfo>();
			for (final BizInfo biz : bizs) {

				if (biz != null) {

					String bizType = biz.getBizType();
					Logger.logInfo("TAG", "bizType = " + bizType);

					// Type "20" marks an active monthly pass. It shows the remaining free
					// downloads and hides the month button.
					if("20".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("20")) {
							ordersByBizType.put("20", biz);
						}
						final String resCode = biz.getResource();
						// The resource code picks the quality: "000009" is standard, "020007" is
						// high, and "020022" is lossless, which is also kept in albumOrders.
						if ("000009".equals(resCode)) {
							standardPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						} else if ("020007".equals(resCode)) {
							highPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						} else if ("020022".equals(resCode)) {
							if (!albumOrders.containsKey("20")) {
								albumOrders.put("20", biz);
							}
							losslessPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						}


						String restTime= order.getRestTimes();
						Logger.logInfo("TAG" , "restTimes = " + restTime);
						tipView.setText("您已开通全曲包月下载功能，本月还可以免费下载"
								+ restTime + "首歌曲");
						tipView.setVisibility(View.VISIBLE);
						monthButton.setVisibility(View.GONE);

						hasMonthlyPass = true;

					} else if ("21".equalsIgnoreCase(bizType) || "22".equalsIgnoreCase(bizType)) {

					} else if ("11".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("11")) {
							ordersByBizType.put("11", biz);
						}
						final String resCode = biz.getResource();
						if ("000009".equals(resCode)) {
							standardPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						} else if ("020007".equals(resCode)) {
							highPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						} else if ("020022".equals(resCode)) {
							if (!albumOrders.containsKey("11")) {
								albumOrders.put("11", biz);
							}
							losslessPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						}
					} else if ("00".equalsIgnoreCase(bizType)) {

						if (!ordersByBizType.containsKey("00")) {
							ordersByBizType.put("00", biz);
						}

						final String resCode = biz.getResource();
						if ("000009".equals(resCode)) {
							standardPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						} else if ("020007".equals(resCode)) {
							highPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						} else if ("020022".equals(resCode)) {
							if (!albumOrders.containsKey("00")) {
								albumOrders.put("00", biz);
							}
							losslessPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
						}

						// Type "00" also counts as a pass, but unlike "20" it leaves tipView and
						// the month button untouched.
						hasMonthlyPass = true;

					} else if ("30".equalsIgnoreCase(bizType)) {
						if (!ordersByBizType.containsKey("30")) {
							ordersByBizType.put("30", biz);
						}
						final String salePrice = biz.getSalePrice();
						// A "30" entry is stored even with a blank sale price, but it only sets a
						// price when the sale price has text.
						if (salePrice != null && salePrice.trim().length() > 0) {
							final String resCode = biz.getResource();

							if ("000009".equals(resCode)) {
								standardPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
							} else if ("020007".equals(resCode)) {
								highPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
							} else if ("020022".equals(resCode)) {
								if (!albumOrders.containsKey("30")) {
									albumOrders.put("30", biz);
								}
								losslessPrice = CmmusicApi.formatPrice(biz.getSalePrice()) + "  ";
							}
						}
					}
				}
			}
		}
		
		UserInfo userInfo = order.getUserInfo();
		String memLevel = userInfo != null ? userInfo.getMemLevel() : null;
		// Level "3" removes the tip and the special member info from tipLayout. Any other level,
		// including missing user info, adds the special member view and its recommendation.
		if ("3".equals(memLevel)) {
			// 不展示特级会员相关信息
			if (tipView != null) {
				tipView.setVisibility(View.GONE);
				tipLayout.removeView(tipView);
			}
			if (specMemInfoLayout != null) {
				specMemInfoLayout.setVisibility(View.GONE);
				tipLayout.removeView(specMemInfoLayout);
			}
		} else { // 展示特级会员相关信息
			tipLayout.addView(getSpecMemInfoView());
			showSpecMemTip("推荐：开通咪咕特级会员专享0元无限量下载。");
		}
		

		// Each quality label follows the same rule. A nonblank price with no pass shows that
		// price. Any other non-null price is formatted, and forced to "0" under a pass. A null
		// price hides the button.
		if (standardPrice != null && standardPrice.trim().length() > 0 && !standardPrice.equals("0") && !hasMonthlyPass) {
			((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）/" + standardPrice);
		} else if (standardPrice != null) {
			if (hasMonthlyPass)
				standardPrice = "0";
			((RadioButton) qualityGroup.findViewById(100)).setText("标清版（40kbps）/" + CmmusicApi.formatPrice(standardPrice));
		} else {
			(qualityGroup.findViewById(100)).setVisibility(View.GONE);
			// The check moves to high so that a hidden button is not left selected.
			qualityGroup.check(101);
		}

		// Example: a "00" entry with resource "020007" sets highPrice and hasMonthlyPass. The high
		// label is therefore built from formatPrice("0") instead of the sale price.
		if (highPrice != null && highPrice.trim().length() > 0 && !highPrice.equals("0") && !hasMonthlyPass) {
			((RadioButton) qualityGroup.findViewById(101)).setText("高清版（128kbps）/" + highPrice);
		} else if (highPrice != null) {
			if (hasMonthlyPass)
				highPrice = "0";
			((RadioButton) qualityGroup.findViewById(101)).setText("高清版（128kbps）/" + CmmusicApi.formatPrice(highPrice));
		} else {
			((RadioButton) qualityGroup.findViewById(101)).setVisibility(View.GONE);
		}
		
		// For the lossless option, the free case is a "00" entry in albumOrders rather than
		// hasMonthlyPass. albumOrders is only read once losslessPrice is non-null, and the loop
		// sets losslessPrice only after creating that map.
		if (losslessPrice != null && losslessPrice.trim().length() > 0 && !losslessPrice.equals("0") && !albumOrders.containsKey("00")) {
			((RadioButton) qualityGroup.findViewById(102)).setText("杜比高清版 /" + losslessPrice);
		} else if (losslessPrice != null) {
			if (albumOrders.containsKey("00"))
				losslessPrice = "0";
			((RadioButton) qualityGroup.findViewById(102)).setText("杜比高清版 /" + CmmusicApi.formatPrice(losslessPrice));
		} else {
			((RadioButton) qualityGroup.findViewById(102)).setVisibility(View.GONE);
		}
		
		Log.d("FullSongView", "orderType : " + memberType + " , songName : " + songName + " , singerName : " + singerName);

	}

	/**
	 * The row is visible but the button starts GONE; showOrderInfo hides it again when a "20" entry
	 * is found.
	 */
	protected LinearLayout createMonthButtonRow() {
		monthButtonRow = new LinearLayout(activity);
		monthButtonRow.setOrientation(LinearLayout.HORIZONTAL);
		monthButtonRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		monthButtonRow.setVisibility(View.VISIBLE);

		monthButton = new Button(activity);
		monthButton.setHeight(30);
		monthButton.setText("开通包月");
		monthButton.setGravity(Gravity.CENTER);
		monthButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		monthButton.setVisibility(View.GONE);

		// The listener keeps this view so its thread can reach the activity, the handler and the
		// shared order.
		monthButton.setOnClickListener(new MonthOrderClickListener(this));
		monthButtonRow.addView(monthButton);
		return monthButtonRow;
	}

}
