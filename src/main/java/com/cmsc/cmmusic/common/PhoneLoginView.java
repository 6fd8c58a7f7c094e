/*
 * Login screen with a prompt, a phone input, and a row holding a code input and a button that
 * requests an SMS code. The button goes through SendCodeClickListener, which checks the phone with
 * isValidPhone and starts SmsCodeTask. onConfirm checks the phone the same way, requires a
 * non-empty code, shows a progress dialog and then starts LoginTask on a new thread.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone number and SMS code login view.
 */
public class PhoneLoginView extends BaseOrderView{
	/**
	 * Package-private so SendCodeClickListener can read the number.
	 */
	EditText phoneInput;
	private EditText codeInput;

	public PhoneLoginView(Context context, Bundle args){
		super(context,args);
		setVisibility(View.VISIBLE);

		TextView promptView = new TextView(activity);
		promptView.setTextAppearance(activity,android.R.style.TextAppearance_Medium);
		promptView.setText("\n尊敬的用户，您正在使用中国移动提供的音乐服务，请使用短信验证码登录。");
		contentLayout.addView(promptView);

		phoneInput = new EditText(activity);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneInput.setHint("请输入您的手机号码");
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// Limits typed characters to the digits 0-9, with no sign and no decimal point.
		phoneInput.setKeyListener(new DigitsKeyListener(false, false));
		contentLayout.addView(phoneInput);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		codeInput = new EditText(activity);
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		codeInput.setHint("请输入短信验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setKeyListener(new DigitsKeyListener(false, false));
		layout.addView(codeInput);

		Button button = new Button(activity);
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		button.setText("获取短信验证码");
		button.setOnClickListener(new SendCodeClickListener(this));
		layout.addView(button);
		contentLayout.addView(layout);
	}

	/**
	 * Accepts a 1 followed by exactly ten more digits, optionally preceded by a single 0, so 11 or
	 * 12 characters in total. Ten digits after the 1 fail, and so does an empty string. The
	 * pattern is recompiled on every call.
	 */
	final boolean isValidPhone(String phone) { 
		Pattern p = Pattern.compile("^0{0,1}(1)[0-9]{10}$");
		Matcher matcher = p.matcher(phone);
		return matcher.matches(); 
	}
	protected void onConfirm(){
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		// Empty input fails the pattern, so it gets the same error as a malformed number.
		if(phone == null || !isValidPhone(phone)){
			phoneInput.setError("请正确输入手机号码");
			return;
		}
		// The only check on the code is that it is non-empty; its length is not checked.
		if(code == null || code.length() == 0){
			codeInput.setError("请输入短信验证码");
			return;
		}
		// The dialog is shown on the UI thread before the worker starts.
		activity.showProgressDialog("请稍候...");
		new Thread(new LoginTask(this,phone,code)).start();
	}
}
