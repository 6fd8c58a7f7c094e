/*
 * Shows a screen telling a mobile user they are already registered: a logo and a message inside a
 * scroll view, with a confirm bar pinned to the bottom. The constructor adds the logo before the
 * message, so the logo sits on top. The bar goes into the outer layout rather than the scrolling
 * content. Confirming passes a null result back to the hosting activity.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

public class RegisterSuccessView extends RelativeLayout {
	protected CMMusicActivity activity;

	protected Handler handler = null;

	protected LinearLayout contentLayout = null;
	protected Bundle bundle = null;

	protected LinearLayout buttonBar = null;
	protected Button confirmButton = null;

	public RegisterSuccessView(Context context, Bundle bundle) {
		super(context);

		// The context must be a CMMusicActivity, or this cast throws.
		this.activity = (CMMusicActivity) context;
		handler = new Handler();

		this.bundle = bundle;

		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setPadding(10, 5, 10, 20);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				getScreenHeightDip() - 100));
		scrollView.addView(contentLayout);

		addView(scrollView);

		addLogo();
		addSuccessTip(context);

		addConfirmButton(context);
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 7 dp gives 10.5 + 0.5 = 11.
	 */
	private int dpToPx(float dip) {
		float scale = activity.getResources().getDisplayMetrics().density;
		int px = (int) (dip * scale + 0.5f);
		return px;
	}

	private void addSuccessTip(Context context) {
		LinearLayout tipLayout = new LinearLayout(context);
		tipLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);

		tipLayout.setLayoutParams(params);

		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				2.0f));
		textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		// Reads "mobile" from the bundle passed to the constructor, which is stored before this
		// method runs.
		textView.setText("尊敬的手机用户" + bundle.getString("mobile") + "您已经成功注册过，可以直接通过此手机号进行登陆。");
		textView.setGravity(Gravity.FILL_HORIZONTAL);

		tipLayout.addView(textView);

		contentLayout.addView(tipLayout);
	}

	private void addLogo() {
		LinearLayout logoLayout = new LinearLayout(activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		try {
			// Any failure while loading or decoding logo.png is logged. The logo layout is still
			// added, empty, so the message keeps its place below it.
			InputStream stream = activity.getAssets().open("logo.png");
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
			stream.close();

			ImageView imageView = new ImageView(activity);
			imageView.setImageDrawable(bitmapDrawable);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image gets a fixed height of 100 pixels and is scaled to fit inside it.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 100));

			logoLayout.addView(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		contentLayout.addView(logoLayout);
	}

	private void addConfirmButton(Context context) {
		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Pins the bar to the bottom of this RelativeLayout, outside the scroll view.
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), 0);

		buttonBar.setLayoutParams(params);

		confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		buttonBar.addView(confirmButton);

		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		addView(buttonBar);
	}

	/**
	 * Ends this screen by handing a null result to the activity.
	 */
	protected void onConfirm() {
		activity.handleResult(null);
	}

	protected int getScreenHeightDip() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		Log.d("getScreenHeightDip=", height + "");
		return height;
	}

	protected int getScreenHeightPx() {
		// heightPixels is already in pixels.
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Log.d("getScreenHeightPx=", height + "");
		return height;
	}
}
