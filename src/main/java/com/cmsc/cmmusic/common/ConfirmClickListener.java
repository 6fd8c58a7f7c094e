/*
 * Forwards any click on the view it is attached to into onConfirm of the RegisterSuccessView it
 * was built with.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * 确认按钮点击事件.
 */
class ConfirmClickListener implements View.OnClickListener{
	final RegisterSuccessView target;

	ConfirmClickListener(RegisterSuccessView newView){
		target = newView;
	}
	public void onClick(View v) {
		target.onConfirm();
	}
}
