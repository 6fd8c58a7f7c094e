/*
 * Extends the ringback order screen with a field for a friend's phone number. addContentViews
 * places that field above the inherited content, showOrderInfo fills it from the "PhoneNum" extra
 * and hides the member info, and onConfirm checks the number before handing it to a
 * GiveRingbackThread. The tipView and phoneNumEdit fields are only set once getPhoneNumView runs,
 * so showOrderInfo and onConfirm depend on it having run first.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiveRingbackView extends RingbackOrderView {

	public GiveRingbackView(Context context,Bundle extras) {
		super(context,extras);
		this.setSmsPrompt("点击“确认”将通过短信把该歌曲赠送给您的好友。\n\n资费不超过 2.0 元");

	}

	protected LinearLayout phoneNumLayout;

	private TextView tipView;

	/**
	 * Accepts an optional leading 0, then a 1, then exactly ten digits: "13912345678" and
	 * "013912345678" match, while "2391234567" and a 10-digit "1391234567" do not.
	 */
	private boolean isValidPhone(String phonenum) {
		String patternString = "^0{0,1}(1)[0-9]{10}$";
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(phonenum);
		return m.matches();
	}

	private EditText phoneNumEdit;
	@Override
	protected void addContentViews(LinearLayout contentLayout) {
		// The phone field is added before the superclass content, so it appears at the top.
		contentLayout.addView(getPhoneNumView());
		super.addContentViews(contentLayout);
		showSpecMemTip("推荐：开通咪咕特级会员专享彩铃赠送7折优惠。");
	}

	@Override
	protected void onConfirm() {
		Log.d("GiveRingbackView","sure button clicked");
		String phoneNum = phoneNumEdit.getText().toString();
		// On a bad number the error is shown on the field and no progress or thread is started.
		if (phoneNum == null || !isValidPhone(phoneNum)) {
			phoneNumEdit.setError("请正确输入手机号码");
			return;
		}
		activity.showProgress("请稍候...");
		new GiveRingbackThread(this,phoneNum).start();
		
	}
	
	@Override
	protected void showOrderInfo() {
		super.showOrderInfo();
		setUserTip("点击“确认”将把该歌曲赠送给您的好友");
		tipView.setText("请输入好友的手机号码：");
		phoneNumEdit.setText(args.getString("PhoneNum"));
		memInfoLayout.setVisibility(GONE);
	}
	


	protected LinearLayout getPhoneNumView() {
		phoneNumLayout = new LinearLayout(activity);
		phoneNumLayout.setOrientation(LinearLayout.VERTICAL);
		phoneNumLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneNumLayout.setVisibility(VISIBLE);
		phoneNumLayout.setPadding(0, 10, 0, 0);
		phoneNumLayout.setGravity(Gravity.CENTER_VERTICAL);
		tipView = new TextView(activity);
		tipView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		tipView.setTextAppearance(activity,
				android.R.style.TextAppearance_Medium);
		tipView.setGravity(Gravity.CENTER);
		phoneNumLayout.addView(tipView);
		
		phoneNumEdit = new EditText(activity);
		phoneNumEdit.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// DigitsKeyListener with sign and decimal both false allows only the digits 0-9 to be
		// typed.
		phoneNumEdit
				.setKeyListener(new DigitsKeyListener(false, false));
		
		phoneNumLayout.addView(phoneNumEdit);

		return phoneNumLayout;
	}


}
