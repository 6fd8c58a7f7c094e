/*
 * Builds a money-transfer form in code: a scrolling column with a logo and rows for receiver,
 * amount and password, then a button row and a notice below it. Pressing transfer checks the
 * receiver against a phone pattern and checks that the amount is not empty. It then shows progress
 * and hands the values to TransferTask on a new thread, and the task reports back through the
 * hosting CMMusicActivity. The context passed in must be that activity, because the constructor
 * casts it.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.regex.Pattern;

public class TransferView extends LinearLayout {

	// Handler
	protected Handler handler = null;
	// 内容布局
	protected LinearLayout contentLayout = null;
	// 传递参数的Bundle
	protected Bundle arguments = null;
	// 按钮布局
	protected LinearLayout buttonLayout = null;
	// 转账按钮
	protected Button transferButton = null;
	// 取消按钮
	protected Button cancelButton = null;
	/**
	 * The hosting activity, taken from the constructor's context by a cast; progress, results and
	 * cancel all go through it.
	 */
	protected CMMusicActivity activity;
	private  EditText nameInput;
	private  EditText passwordInput;
	private  EditText amountInput;
	private CheckBox agreeCheck;

	public TransferView(Context context, Bundle bundle) {
		super(context);
		// This throws ClassCastException if the view is created with any context other than a
		// CMMusicActivity.
		activity=(CMMusicActivity) context;
		handler = new Handler();
		arguments = bundle;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// 内容布局
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setPadding(10, 5, 10, 20);
		// Only contentLayout sits inside the scroll view. The buttons and the notice are added to
		// this outer column after the scroll view, so they stay below it and do not scroll.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new ScrollView.LayoutParams(
				ScrollView.LayoutParams.FILL_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		scrollView.addView(contentLayout);
		addView(scrollView);
	
		// Order matters: the logo and input rows are appended to contentLayout from top to bottom,
		// and addButtons then addNotice append to the outer column in that order.
		addLogo();
		addInputRows(context);
		addButtons(context);
		addNotice(context);
	}
	
	/**
	 * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
	 * truncating. For density 1.5, 10 dip gives 15.5, which becomes 15.
	 */
	private int dipToPx(float dip){
		float density = activity.getResources().getDisplayMetrics().density;
		return (int) (density * dip + 0.5f);
	}

	/**
	 * Adds four horizontal rows to contentLayout: receiver name, amount with a unit label,
	 * password, and a note row. In each row a label and its input share the space through layout
	 * weights, 3 for labels and 2 for inputs. Each row gets 10 dip margins on the left, top and
	 * right.
	 */
	private void addInputRows(Context context){
		LinearLayout nameLayout = new LinearLayout(context);
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		para.setMargins(dipToPx(10), dipToPx(10), dipToPx(10), 0);
		nameLayout.setLayoutParams(para);

		TextView nameLabel = new TextView(context);
		nameLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		nameLabel.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		nameLabel.setText("收款人户名：");
		nameLabel.setGravity(Gravity.FILL_HORIZONTAL);

		nameLayout.addView(nameLabel);
		// Inputs are created with activity instead of the context parameter; both refer to the
		// same object, because the constructor cast context to activity.
		nameInput = new EditText(activity);
		nameInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		nameLayout.addView(nameInput);
		contentLayout.addView(nameLayout);
		
		LinearLayout moneyLayout = new LinearLayout(context);
		moneyLayout.setOrientation(LinearLayout.HORIZONTAL);
		para=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		para.setMargins(dipToPx(10), dipToPx(10), dipToPx(10), 0);
		moneyLayout.setLayoutParams(para);
		
		TextView moneyLabel = new TextView(context);
		moneyLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		moneyLabel.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		moneyLabel.setText("转账金额：");
		moneyLabel.setGravity(Gravity.FILL_HORIZONTAL);
		moneyLayout.addView(moneyLabel);
		amountInput = new EditText(activity);
		LinearLayout.LayoutParams p =(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		// This left margin is in raw pixels and does not go through dipToPx like the row margins
		// do.
		p.setMargins(15, 0, 0, 0);
		amountInput.setLayoutParams(p);
		// 允许输入小数点，以便输入如0.01的金额
		amountInput.setKeyListener(new DigitsKeyListener(false,true));
		moneyLayout.addView(amountInput);
		TextView unitLabel = new TextView(context);
		unitLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		unitLabel.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		unitLabel.setText("元");
		unitLabel.setGravity(Gravity.FILL_HORIZONTAL);
		moneyLayout.addView(unitLabel);
		
		contentLayout.addView(moneyLayout);
		
		LinearLayout passwordLayout = new LinearLayout(context);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		para=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		para.setMargins(dipToPx(10), dipToPx(10), dipToPx(10), 0);
		passwordLayout.setLayoutParams(para);
		
		TextView psLabel = new TextView(context);
		psLabel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		psLabel.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		psLabel.setText("支付密码：");
		psLabel.setGravity(Gravity.FILL_HORIZONTAL);
		passwordLayout.addView(psLabel);
		
		passwordInput = new EditText(activity);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		passwordLayout.addView(passwordInput);
		contentLayout.addView(passwordLayout);
		
		LinearLayout notePwLayout = new LinearLayout(context);
		notePwLayout.setOrientation(LinearLayout.HORIZONTAL);
		para=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		para.setMargins(dipToPx(10), dipToPx(10), dipToPx(10), 0);
		notePwLayout.setLayoutParams(para);
		
		TextView psLabel2 = new TextView(context);
		psLabel2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		psLabel2.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		// This empty label fills the weight-3 slot, so the red note lines up under the weight-2
		// input column above it.
		psLabel2.setText("");
		psLabel2.setGravity(Gravity.FILL_HORIZONTAL);
		notePwLayout.addView(psLabel2);
		
		TextView psLabel3 = new TextView(context);
		psLabel3.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		psLabel3.setText("（支付密码可以为空）");
		psLabel3.setTextColor(Color.RED);
		psLabel3.setGravity(Gravity.FILL_HORIZONTAL);
		notePwLayout.addView(psLabel3);
		contentLayout.addView(notePwLayout);
		
	}
	
	/**
	 * Wraps the message in a blue font tag, moves focus to the field and sets it as that field's
	 * error, so the message shows beside the input that failed.
	 */
	private void showInputError(EditText input,final String errorMsg){
		Spanned html =Html.fromHtml("<font color='blue'>" + errorMsg	+ "</font>");
		input.requestFocus();
		input.setError(html);
	}
	
	/**
	 * Matches an optional leading 0, then a 1, then exactly ten more digits. An 11-digit number
	 * starting with 1 passes, and so does the same number with a 0 in front; spaces, a plus sign
	 * or other lengths fail. The pattern is compiled on every call.
	 */
	private boolean isValidPhone(String number){
		final Pattern phonePattern=Pattern.compile("^0{0,1}(1)[0-9]{10}$");
		return phonePattern.matcher(number).matches();
	}
	
	/**
	 * 添加按钮
	 * 
	 * @param context
	 */
	private void addButtons(Context context) {
		// Transfer and cancel each take weight 0.5 of the row. The row is added to this view, not
		// to contentLayout, so the buttons stay outside the scroll view.
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		para.setMargins(dipToPx(10), dipToPx(10), dipToPx(10), 0);
		buttonLayout.setLayoutParams(para);

		// 转账
		transferButton = new Button(context);
		transferButton.setText("转账");
		transferButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		if (agreeCheck != null) {
			transferButton.setEnabled(agreeCheck.isChecked());
		}
		buttonLayout.addView(transferButton);
		transferButton.setOnClickListener(new TransferClickListener(this));

		// 取消
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		buttonLayout.addView(cancelButton);
		cancelButton.setOnClickListener(new TransferCancelClickListener(this));

		// 将按钮布局加入主线性布局
		addView(buttonLayout);
	}

	/**
	 * Loads logo.png from the app assets and shows it 100 pixels high, scaled to fit. If the asset
	 * is missing or cannot be read, the exception is printed and the empty logo layout is still
	 * added, so the rest of the form builds normally.
	 */
	private void addLogo() {

		LinearLayout logoLayout = new LinearLayout(activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logoLayout.setLayoutParams(params);

		try {
			InputStream is = activity.getAssets().open("logo.png");
			Bitmap pic = BitmapFactory.decodeStream(is);
			BitmapDrawable picD = new BitmapDrawable(pic);
			is.close();
			ImageView imageView = new ImageView(activity);
			imageView.setImageDrawable(picD);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,100));
			logoLayout.addView(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentLayout.addView(logoLayout);
	}

	/**
	 * 添加提示信息
	 * 
	 * @param context
	 */
	private void addNotice(Context context) {
		// Adds the orange notice text below the buttons. The negative top padding of 25 dip pulls
		// the text up toward the button row.
		LinearLayout noticeLayout = new LinearLayout(context);
		noticeLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		noticeLayout.setGravity(Gravity.CENTER_VERTICAL);
		para.setMargins(dipToPx(20), 0, dipToPx(10), 0);
		noticeLayout.setLayoutParams(para);
		noticeLayout.setPadding(0,-dipToPx(25),0,0);
		TextView noticeTextView = new TextView(context);
		noticeTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		noticeTextView.setText("【提示】\n1、收款人户名为收款人注册的账户名；"
				+ "\n2、转账只能转乐币；可以输入小数点后两位，如0.01元；\n"
				+"3、如果未设置支付密码的用户，可以无须输入密码，直接进行转账；");
		noticeTextView.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_light));
		noticeTextView.setGravity(Gravity.FILL_HORIZONTAL);
		noticeLayout.addView(noticeTextView);
		addView(noticeLayout);
	}
	
	/**
	 * Ends the form by giving the activity a null order result, with no network call.
	 */
	protected void onCancel(){
		activity.onOrderResult(null);
	}
	
	/**
	 * Checks the fields in order and stops at the first failure, marking the failing field: the
	 * receiver must pass isValidPhone, and the amount must not be empty. The password is not
	 * checked, so an empty one is sent, as the notice allows. On success the progress indicator is
	 * shown before the worker starts, and TransferTask dismisses it when it finishes.
	 */
	protected void onTransfer(){
		String name =nameInput.getText().toString();
		String amount = amountInput.getText().toString();
		String password = passwordInput.getText().toString();
		if(name==null||!isValidPhone(name)){
			showInputError(nameInput,"请输入正确的手机号码");
			return;
		}
		if(amount==null||"".equalsIgnoreCase(amount)){
			showInputError(amountInput,"金额不能为空");
			return;
		}
		activity.showProgress("请稍候...");
		// The HTTP post runs on a new thread so the UI thread is not blocked while it waits for
		// the response.
		new Thread(new TransferTask(this,amount,name,password)).start();
	}

	/**
	 * 获取屏幕高度的像素值
	 */
	protected int getScreenHeightDip() {
		int len = activity.getResources().getDisplayMetrics().heightPixels;
		Log.d("getScreenHeightDip=", len + "");
		return len;
	}

	/**
	 * 获取屏幕高度像素值
	 */
	protected int getScreenHeightPx() {
		Resources resources = activity.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int len = dm.heightPixels;
		Log.d("getScreenHeightPx=", len + "");
		return len;
	}

}
