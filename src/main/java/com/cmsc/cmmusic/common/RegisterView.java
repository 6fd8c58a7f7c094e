/*
 * Builds a registration form entirely in code: a scrolling column with a logo, phone, password and
 * confirm-password rows, and an agreement checkbox with a link. Register and cancel buttons and a
 * tip follow below it. The checkbox listener toggles registerButton, and the two button listeners
 * call back into onRegister and onCancel. onRegister validates on the UI thread, then hands the
 * inputs to RegisterTask on a new thread, which reports back through the shared CMMusicActivity.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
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

/**
 * registerButton and activity are protected, which also lets the listeners and tasks in this
 * package reach them through their owner field.
 */
public class RegisterView extends LinearLayout {
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private TextView agreementView;
	private CheckBox agreeCheck;

	protected Handler handler = null;	
	protected LinearLayout contentLayout = null;
	protected Bundle args = null;
	protected LinearLayout buttonLayout = null;
	protected Button registerButton = null;
	protected Button cancelButton = null;
    //spec link text string
    private SpannableString agreementText = null;
	
	protected CMMusicActivity activity;
	
	/**
	 * @param context
	 * @param args
	 */
	public RegisterView(Context context, Bundle args) {
		super(context);
		// The context must be a CMMusicActivity; any other context throws ClassCastException here.
		activity = (CMMusicActivity)context;
		
		// The Handler binds to the looper of the thread that runs this constructor.
		handler = new Handler();
		this.args = args;
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setPadding(10, 5, 10, 20);
		
		// Only contentLayout scrolls. The button row and tip are later added to this view itself,
		// after the ScrollView, so they stay below the scrolling part.
		ScrollView sv = new ScrollView(context);
		sv.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sv.addView(contentLayout);
		addView(sv);
		
		// Order matters: addInputRows creates agreeCheck before addButtons reads it to set the
		// register button's initial state. The rows also land in contentLayout after the logo.
		addLogo();
		addInputRows(context);
        addButtons(context);
		addTipView(context);
	}
	
	/**
	 * Convert DIP value to pixel.
	 * 
	 * @param dip
	 * @return value in pixel.
	 */
    private int dpToPx(float dip) {
        // Rounds to the nearest pixel: at density 1.5, 10dip gives 10*1.5+0.5 = 15.5, truncated to
        // 15; at density 2 it gives 20.5, truncated to 20.
        final float scale = activity.getResources().getDisplayMetrics().density;
        int px = (int)(dip * scale + 0.5f);
        return px;
    }
    
    /**
     * Add all register inputs.
     * @param context
     */
	private void addInputRows(Context context){
		
		//add account input
		LinearLayout accountRow = new LinearLayout(context);
		// Each row is a horizontal pair of label (weight 2) and input (weight 1), with 10dip
		// margins on the left, top and right.
		accountRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		accountRow.setLayoutParams(lp1);
		
		TextView lblAccountInput = new TextView(context);
		lblAccountInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		lblAccountInput.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		lblAccountInput.setText("账户名：");
		lblAccountInput.setGravity(Gravity.FILL_HORIZONTAL);
		accountRow.addView(lblAccountInput);

		phoneInput = new EditText(activity);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// DigitsKeyListener(false, false) accepts only the digits 0-9, with no sign or decimal
		// point.
		phoneInput.setKeyListener(new DigitsKeyListener(false, false));
		accountRow.addView(phoneInput);
		
		contentLayout.addView(accountRow);
		
		//add password input
		LinearLayout passwordRow = new LinearLayout(context);
		passwordRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		passwordRow.setLayoutParams(lp2);
		
		TextView lblPasswordInput = new TextView(context);
		lblPasswordInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		lblPasswordInput.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		lblPasswordInput.setText("密码：");
		lblPasswordInput.setGravity(Gravity.FILL_HORIZONTAL);
		passwordRow.addView(lblPasswordInput);

		passwordInput = new EditText(activity);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Password fields mask their text; the confirm row repeats this setup so onRegister can
		// compare the two values.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordRow.addView(passwordInput);
		
		contentLayout.addView(passwordRow);
        
        //add confirm password
		LinearLayout confirmRow = new LinearLayout(context);
		confirmRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		confirmRow.setLayoutParams(lp3);
		
		TextView lblconfirmInput = new TextView(context);
		lblconfirmInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		lblconfirmInput.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		lblconfirmInput.setText("确认密码：");
		lblconfirmInput.setGravity(Gravity.FILL_HORIZONTAL);
		confirmRow.addView(lblconfirmInput);

		confirmInput = new EditText(activity);
		confirmInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmRow.addView(confirmInput);
		
		contentLayout.addView(confirmRow);
		
        //add agree button
	    LinearLayout agreeRow = new LinearLayout(context);
	    agreeRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    lp4.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
	    agreeRow.setLayoutParams(lp4);
	    agreeCheck = new CheckBox(context);
	    agreeCheck.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2));
	    agreeCheck.setText("确认");
	    agreeCheck.setGravity(Gravity.CENTER_VERTICAL);
	    agreeRow.addView(agreeCheck);
	    // Checking the box enables the register button through AgreeCheckListener, and unchecking
	    // disables it again.
	    agreeCheck.setOnCheckedChangeListener(new AgreeCheckListener(this));
	    
        // add agree action
	    agreementView = new TextView(activity);
        agreementView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        agreementView.setGravity(Gravity.CENTER_VERTICAL);
        agreeRow.addView(agreementView);
        
	    contentLayout.addView(agreeRow);
	    
		// Runs last because it needs agreementView to exist.
		setAgreementLink();
	}

    /**
     * Show error tip in edit text.
     * 
     * @param editText
     * @param errorInfo
     */
	private void showError(EditText editText, String errorInfo) {
		// The message is wrapped in a font tag and parsed as HTML so the error text is colored.
		// Focus is requested first so the error popup appears on the field the user must fix.
		Spanned errorSp = Html.fromHtml("<font color='blue'>" + errorInfo + "</font>");
		editText.requestFocus();
		editText.setError(errorSp);
	}
    
	/**
     * valid phone number.
	 * 
	 * @param phone
	 */
	private boolean isValidPhone(String phone) {
		boolean ret = false;
		
		// Accepts an optional leading 0, then a 1, then exactly ten digits. So "1" plus ten digits
		// (11 characters) or "01" plus ten digits (12 characters) match, while a string starting
		// with 2 or one with only nine digits after the 1 fails.
		String pattern = "^0{0,1}(1)[0-9]{10}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(phone);
		
		if (m.matches()) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * add buttons
	 * @param context
	 */
	private void addButtons(Context context) {
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);
		buttonLayout.setLayoutParams(lp);
		
		registerButton = new Button(context);
        registerButton.setText("注册");
		// Register and cancel share the row in a 0.7 to 0.3 weight split.
		registerButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.7f));
		// agreeCheck was already built by addInputRows and starts unchecked, so the register
		// button starts disabled until the box is ticked.
		if (agreeCheck != null) {
		    registerButton.setEnabled(agreeCheck.isChecked());
		}
		buttonLayout.addView(registerButton);
		registerButton.setOnClickListener(new RegisterClickListener(this));
       
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.3f));
		buttonLayout.addView(cancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));
		
		addView(buttonLayout);
	}
	
    /**
     * Add the logo from the assets as a view.
     */
	private void addLogo() {
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp);
		
		// A missing or unreadable logo.png is only logged. The empty container is still added
		// below, so the rows keep their position.
		try {
			InputStream logo = activity.getAssets().open("logo.png");
			Bitmap bi = BitmapFactory.decodeStream(logo);
			BitmapDrawable drawable = new BitmapDrawable(bi);
			logo.close();
			
			ImageView iv = new ImageView(activity);
			iv.setImageDrawable(drawable);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The logo is 100 pixels tall and scaled to fit inside that box.
			iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100));
			ll.addView(iv);
		} catch (Exception e) {
			e.printStackTrace();
		}

		contentLayout.addView(ll);
	}
	
    /**
     * add a TextView to got a remind of user.
     * @param context
     */
	private void addTipView(Context context) {
		LinearLayout tipLayout = new LinearLayout(context);
		tipLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tipLayout.setGravity(Gravity.CENTER_VERTICAL);
		lp.setMargins(dpToPx(20), 0, dpToPx(10), 0);
		tipLayout.setLayoutParams(lp);
		// A negative top padding of 25dip pulls the tip text upward.
		tipLayout.setPadding(0, -dpToPx(25), 0, 0);
		
		TextView tipTitle = new TextView(context);
		tipTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tipTitle.setText("【提示】\n" + "使用本手机号注册免费：");
		tipTitle.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_light));
		tipTitle.setGravity(Gravity.FILL_HORIZONTAL);
		tipLayout.addView(tipTitle);
		
		addView(tipLayout);
	}
	
	/**
	 * Show the agreement text as a clickable link.
	 */
	private void setAgreementLink(){
        // The URLSpan covers indexes 0 to 11, the whole 11-character text, so the entire label is
        // the link. LinkMovementMethod makes the span react to taps.
        agreementText = new SpannableString("《示例公司的用户协议》");
        URLSpan urlSpan = new URLSpan("http://www.baidu.com");
        agreementText.setSpan(urlSpan, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(agreementText);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
	/**
	 * Action, that in onClick method of CancelButton.
	 * 
	 */
	protected void onCancel() {
		activity.closeActivity(null);
	}
	
	/**
	 * Action, that in onClick method of RegisterButton.
	 * 
	 */
	protected void onRegister() {
		// Checks run in order and stop at the first failure, so only one field shows an error at a
		// time: phone format, non-empty password, non-empty confirmation, then equality of the two
		// passwords.
		String phone = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		String confirmPassword = confirmInput.getText().toString();
		
		//valid
		if (phone == null || !isValidPhone(phone)) {
			showError(phoneInput, "请输入正确的手机号码");
		} else if (password == null || "".equalsIgnoreCase(password)) {
			showError(passwordInput, "密码不能为空");
		} else if (confirmPassword == null || "".equals(confirmPassword)) {
			showError(confirmInput, "密码不能为空");
		} else if (!password.equals(confirmPassword)) {
			showError(confirmInput, "密码不一致");
		} else {
			// Progress is shown before the thread starts. RegisterTask hides it in its finally
			// block, so every path of the task clears it.
			activity.showProgressBar("请稍候...");
			// The network request runs on a new plain Thread so the UI thread is not blocked.
			new Thread(new RegisterTask(this, phone, password)).start();
		}
	}
	
	protected int getScreenHeightDip() {
		// Returns DisplayMetrics.heightPixels as is and logs it, the same value getScreenHeightPx
		// gives.
		int ret = activity.getResources().getDisplayMetrics().heightPixels;
		Log.d("getScreenHeightDip=", ret + "");
		return ret;
	}
	
	protected int getScreenHeightPx() {
        int ret = activity.getResources().getDisplayMetrics().heightPixels;
        Log.d("getScreenHeightPx=", ret + "");
		return ret;
	}
	
}
