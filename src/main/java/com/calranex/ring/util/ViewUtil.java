/*
 * Scales sizes against a 640-pixel-wide design, using the screen size cached by initScreenSize,
 * and applies the resulting pixel values as padding, size, margins and text size. It also pairs
 * string tags so views can be found again by prefix and key.
 */
package com.calranex.ring.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class ViewUtil {

	/**
	 * Both stay 0 until initScreenSize runs.
	 */
	private static int screenWidth, screenHeight;

	/**
	 * Computes screenWidth × value / 640, so a 1080-pixel screen turns 32 into 54; when the
	 * product is 0, because the screen size is unset or value is 0, it returns 1.
	 */
	public static float scale(float value) {
		float scale = ViewUtil.screenWidth * value / 640;
		if (0 == scale) {
			scale = 1;
		}
		return scale;
	}

	/**
	 * Builds the same prefix+tag string as setTag, so setTag(v, "item_", 3) and
	 * findViewByTag(parent, "item_", 3) both use "item_3".
	 */
	public static View findViewByTag(ViewGroup parent, String tagPrefix, Object tag) {
		return parent.findViewWithTag(new StringBuilder(tagPrefix).append(tag).toString());
	}

	/**
	 * 初始化屏幕尺寸
	 * 
	 * @param activity
	 */
	public static void initScreenSize(Context activity) {
		// Must run before scale is used, or every scaled value falls back to 1.
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		ViewUtil.screenWidth = display.getWidth();
		ViewUtil.screenHeight = display.getHeight();
	}

	public static void setPadding(View v, float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
		v.setPadding((int) (leftPadding), (int) (topPadding), (int) (rightPadding), (int) (bottomPadding));
	}

	/**
	 * Non-positive sizes leave that dimension unchanged, so MATCH_PARENT and WRAP_CONTENT cannot
	 * be set through this method.
	 */
	public static void setSize(View view, float width, float height) {
		ViewGroup.LayoutParams lps = view.getLayoutParams();
		if (width > 0) {
			lps.width = (int) width;
		}
		if (height > 0) {
			lps.height = (int) height;
		}
		view.setLayoutParams(lps);
	}

	public static void setMargins(View view, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
		// The cast needs the parent to give margin-capable layout params, or it throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		margins.leftMargin = (int) leftMargin;
		margins.topMargin = (int) topMargin;
		margins.rightMargin = (int) rightMargin;
		margins.bottomMargin = (int) bottomMargin;
		view.setLayoutParams(margins);
	}

	public static void setTag(View v, String tagPrefix, Object tag) {
		v.setTag(new StringBuilder(tagPrefix).append(tag).toString());
	}

	/**
	 * Pixel units match the raw pixel values that scale returns.
	 */
	public static void setTextSize(TextView v, float textSize) {
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

}
