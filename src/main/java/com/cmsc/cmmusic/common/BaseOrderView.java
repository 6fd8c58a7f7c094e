/*
 * Abstract full-screen order screen hosted by a CMMusicActivity. The constructor builds a
 * scrolling vertical content column with an asset logo at its top, then pins a confirm/cancel bar
 * to the bottom. Subclasses fill the column and implement onConfirm. Both buttons go through click
 * listeners that receive this view. Cancel reports a null result to the activity. The view starts
 * INVISIBLE, and the Handler and args bundle are kept for subclasses.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.InputStream;

import com.cmsc.cmmusic.common.model.OrderPolicy;

/**
 * 基本View
 */
public abstract class BaseOrderView extends RelativeLayout {

	/**
	 * Cast from the constructor's Context, so only a CMMusicActivity can host this view; any other
	 * Context throws ClassCastException.
	 */
	protected CMMusicActivity activity;

	protected Handler mHandler = null;
	protected LinearLayout contentLayout = null;
	protected Bundle args = null;
	protected OrderPolicy order;
	
	protected LinearLayout mButtonLayout = null;
	protected Button mSureButton = null;
	protected Button mCancelButton = null;

	public BaseOrderView(Context context, Bundle args) {
		super(context);
		activity = (CMMusicActivity) context;
		mHandler = new Handler();
		this.args = args;
		
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// Starts hidden; nothing in this class sets it back to VISIBLE.
		setVisibility(View.INVISIBLE);
		
		// 此处使用节点的线性布局
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
											   LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setPadding(10, 5, 10, 50);

		// 此处增加滚动条
		ScrollView scrollView = new ScrollView(context);
		// The scroll area is the screen height in pixels minus 100, e.g. 800 - 100 = 700 on an
		// 800-pixel-high screen, leaving a bottom strip for the button bar.
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, getScreenHeightDip() - 100);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(contentLayout);
		addView(scrollView);

		addLogo();
		
		// Added after the scroll view, so where the bottom-aligned bar and the scroll area overlap
		// the bar is drawn on top.
		createButtons(context);
	}
	
	/** 新建按钮区域 */
	private void createButtons(Context context)
	{
		// 按钮区域
		mButtonLayout = new LinearLayout(context);
		mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
																		LayoutParams.FILL_PARENT,
																		LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mButtonLayout.setLayoutParams(layoutParams);

		// sure button
		mSureButton = new Button(context);
		mSureButton.setText("确认");
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f);
		mSureButton.setLayoutParams(buttonLayoutParams);
		mButtonLayout.addView(mSureButton);
		mSureButton.setOnClickListener(new OrderConfirmClickListener(this));

		// cancel button
		mCancelButton = new Button(context);
		mCancelButton.setText("取消");
		mCancelButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
		mButtonLayout.addView(mCancelButton);
		mCancelButton.setOnClickListener(new OrderCancelClickListener(this));

		addView(mButtonLayout);
	}
	
	/**
	 * 增加logo 
	 */
	private void addLogo()
	{
		LinearLayout logoLayout = new LinearLayout(activity);
		logoLayout.setOrientation(LinearLayout.VERTICAL);
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
													  LinearLayout.LayoutParams.WRAP_CONTENT));
		// If logo.png is missing or cannot be decoded, the exception is printed and the column
		// keeps an empty logo layout instead.
		try {
			InputStream is = activity.getAssets().open("logo.png");
			Bitmap bm = BitmapFactory.decodeStream(is);
			BitmapDrawable bmpDraw = new BitmapDrawable(bm);
			is.close();

			ImageView logo = new ImageView(activity);
			logo.setImageDrawable(bmpDraw);
			logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			logo.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 100));
			logoLayout.addView(logo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Added outside the try, so the logo layout is the first child of contentLayout even when
		// loading fails.
		contentLayout.addView(logoLayout);
	}

	/** 
	 * 取消
	 */
	protected void onCancel() {
		// A null result is how cancel reaches the activity; MemberCheckThread also sends null when
		// its request throws.
		activity.notifyResult(null);
	}
	
	/**
	 * 确认
	 */
	protected abstract void onConfirm();

	/**
	 * 获取屏幕高度
	 */
	protected int getScreenHeightDip() {
		// Returns the raw heightPixels value after logging it; the constructor subtracts 100 from
		// it for the scroll area.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Log.d("getScreenHeightDip=", dm.heightPixels + "");
		return dm.heightPixels;
	}

	/**
	 * heightPixels, which is already in pixels.
	 */
	protected int getScreenHeightPx() {
		Resources resources = activity.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int height = dm.heightPixels;
		Log.d("getScreenHeightPx=", height + "");
		return height;
	}
}
