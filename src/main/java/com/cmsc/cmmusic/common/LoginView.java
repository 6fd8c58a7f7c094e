/*
 * Builds the account login screen in code: a scrolling column holds the logo, the account and
 * password rows and a remember-name checkbox, and the login button is added below the scroll area.
 * login checks that the account is a phone number and the password is non-empty, and stores the
 * remember choice and name in PrefsHelper. It then shows progress and runs LoginRunnable on a new
 * thread, which finishes the hosting CMMusicActivity. RememberCheckListener and LoginClickListener
 * reach back into this view through its activity field and its login method.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginView extends LinearLayout{

	protected CMMusicActivity activity;
	protected Handler handler = null;
	protected LinearLayout contentLayout = null;
	private EditText accountEdit;
	private EditText passwordEdit;
	private CheckBox rememberCheck;
	protected Bundle extras = null;
	protected LinearLayout buttonLayout = null;
	protected Button loginButton = null;
	protected Button actionButton = null;
	
	public LoginView(Context context, Bundle extras) {
		super(context);
		// Because of this cast, the view can only be built from a CMMusicActivity; any other
		// Context throws ClassCastException.
		activity = (CMMusicActivity) context;
		handler = new Handler();
		this.extras = extras;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setPadding(10, 5, 10, 20);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		scrollView.addView(contentLayout);
		addView(scrollView);
		// addLogo and then addAccountFields append to contentLayout in order, so the logo sits
		// above the fields; addLoginButton adds to this view itself, after the scroll view.
		addLogo();
		addAccountFields(context);
		addLoginButton(context);
		
	}

	/**
	 * 将dp转为px
	 */
	private int dpToPx(float dp) {
		DisplayMetrics metrics = activity.getResources()
				.getDisplayMetrics();
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, cast to 15;
		// at density 2.75 it gives 27.5 + 0.5 = 28.
		return (int) (dp * metrics.density + 0.5f);
	}
	
	private void addAccountFields(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lLayoutParams.setMargins(dpToPx(10.0f), dpToPx(10.0f), dpToPx(10.0f), 0);
		ll.setLayoutParams(lLayoutParams);
		
		TextView t = new TextView(context);
		// With both widths FILL_PARENT, the larger weight gets the smaller share: the leftover is
		// minus one parent width, the label takes 2/3 of that and ends at 1/3 width, and the edit
		// box ends at 2/3.
		t.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
		t.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		t.setText("账户名：");
		t.setGravity(Gravity.FILL_HORIZONTAL);

		ll.addView(t);

		accountEdit = new EditText(activity);
		accountEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// Only digits can be typed, which matches the phone-number check in login.
		accountEdit.setKeyListener(new DigitsKeyListener(false, false));

		ll.addView(accountEdit);

		contentLayout.addView(ll);
		
		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams aLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		aLayoutParams.setMargins(dpToPx(10.0f), dpToPx(10.0f), dpToPx(10.0f), 0);
		ll2.setLayoutParams(aLayoutParams);
		
		TextView t2 = new TextView(context);
		t2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
		t2.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		t2.setText("密码：");
		t2.setGravity(Gravity.FILL_HORIZONTAL);
		ll2.addView(t2);

		passwordEdit = new EditText(activity);
		passwordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ll2.addView(passwordEdit);

		contentLayout.addView(ll2);
		
		LinearLayout ll3 = new LinearLayout(context);
		ll3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams bLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		bLayoutParams.setMargins(dpToPx(20.0f), dpToPx(10.0f), dpToPx(10.0f), 0);
		ll3.setLayoutParams(bLayoutParams);
		
		rememberCheck = new CheckBox(context);
		rememberCheck.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		rememberCheck.setText("记住账户名");
		rememberCheck.setGravity(Gravity.CENTER_VERTICAL);

		ll3.addView(rememberCheck);
		// The listener is attached before the saved state is applied below, so when those
		// setChecked calls change the box, the listener runs and clears the first-use flag.
		rememberCheck.setOnCheckedChangeListener(new RememberCheckListener(this));

		contentLayout.addView(ll3);
		
		// On first use the box starts checked; otherwise it is checked, and the saved name filled
		// in, only when the stored check state is true.
		if (PrefsHelper.isFirstUse(activity)) {
			rememberCheck.setChecked(true);
		}
		
		if (PrefsHelper.getCheckState(activity)) {
			rememberCheck.setChecked(true);
			accountEdit.setText(PrefsHelper.getName(activity));
		}
	}
	
	private void showFieldError(EditText edit,String err)
	{
		// The message is wrapped in a font tag and parsed with Html.fromHtml so the error popup
		// text shows in blue.
		String error = "<font color='blue'>"+err+"</font>";
		Spanned error2 = Html.fromHtml(error);
		edit.requestFocus();
		edit.setError(error2);
		return;
	}
	
	private boolean isValidPhone(String phonenum)
	{
		// Same rule as in GiveRingbackView: optional 0, then 1, then ten digits, so an 11-digit
		// number such as 13912345678 passes and a 10-digit one fails.
		String patternString = "^0{0,1}(1)[0-9]{10}$";
		Pattern p = Pattern.compile(patternString);
		Matcher m = p.matcher(phonenum);
		return m.matches();
	}
	
	
	private void addLoginButton(Context context) {
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dpToPx(10.0f), dpToPx(10.0f), dpToPx(10.0f), 0);
		buttonLayout.setLayoutParams(layoutParams);
		
		loginButton = new Button(context);
		loginButton.setText("登陆");
		loginButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonLayout.addView(loginButton);
		loginButton.setOnClickListener(new LoginClickListener(this));
		// Added to the outer view rather than to contentLayout, so the button is placed after the
		// scroll view and does not scroll with the fields.
		addView(buttonLayout);
	}
	
private void addLogo() {
		

		LinearLayout outerLinearLayout = new LinearLayout(activity);
		outerLinearLayout.setOrientation(LinearLayout.VERTICAL);
		outerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		try {

			// A missing logo.png throws and is only printed; the empty outer layout is still
			// added, so the rest of the screen builds without the logo.
			InputStream inputStream = activity.getAssets().open("logo.png");
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			inputStream.close();
			ImageView imageView = new ImageView(activity);
			imageView.setImageDrawable(bd);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					100));
			outerLinearLayout.addView(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentLayout.addView(outerLinearLayout);

	}

	/**
	 * The name is stored whichever way the box is set; only the stored check state differs.
	 * Afterwards the activity finishes with a null result.
	 */
	protected void saveAccount() {
		String account = accountEdit.getText().toString();
	
		if (rememberCheck.isChecked()) {
			PrefsHelper.setCheckState(activity, true);
			PrefsHelper.setName(activity, account);
		} else {
			PrefsHelper.setCheckState(activity, false);
			PrefsHelper.setName(activity, account);
		}
		this.activity.finishWithResult(null);
	}	
	
	protected void login(){
		String account = accountEdit.getText().toString();
		String pwd = passwordEdit.getText().toString();
		// An empty or malformed account fails the phone pattern and stops here, with the error
		// shown on that field.
		if(account == null || !isValidPhone(account) ){
			showFieldError(accountEdit,"请正确输入手机号码");
			return;
		}
		if(pwd == null || "".equals(pwd)){
			showFieldError(passwordEdit,"密码不能为空");
			return;
		}
		
		//密码不为空，手机合法才退出首次运行
		if (PrefsHelper.isFirstUse(activity)) {
			PrefsHelper.setFirstUse(activity, false);
		}
		
		// Same save as saveAccount, done before the request so the name is kept even if the login
		// then fails.
		if (rememberCheck.isChecked()) {
			PrefsHelper.setCheckState(activity, true);
			PrefsHelper.setName(activity, account);
		} else {
			PrefsHelper.setCheckState(activity, false);
			PrefsHelper.setName(activity, account);
		}
		
		activity.showProgress("请稍候...");
		// LoginRunnable either finishes the activity or shows a toast, and in both cases hides
		// this progress.
		new Thread(new LoginRunnable(this,account,pwd)).start();	
	}
	
	/**
	 * Despite its name, this returns the raw pixel height, the same value as getScreenHeightPx.
	 */
	protected int getScreenHeightDip() {
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Log.d("getScreenHeightDip=", height + "");
		return height;
	}

	protected int getScreenHeightPx() {
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Log.d("getScreenHeightPx=", height + "");
		return height;
	}
}
