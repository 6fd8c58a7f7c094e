/*
 * Validates the owner's phone field with isValidPhone and marks it with an error on failure.
 * Otherwise it shows a progress dialog and requests an SMS code through SmsCodeTask on a new
 * thread.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

/**
 * Send message event handler.
 */
class SendCodeClickListener implements View.OnClickListener{
	final PhoneLoginView owner;

	SendCodeClickListener(PhoneLoginView view){
		owner = view;
	}
	public void onClick(View v) {
		String phone = owner.phoneInput.getText().toString();
		if(phone == null || !owner.isValidPhone(phone)){
			owner.phoneInput.setError("请正确输入手机号码");
			return;
		}
		owner.activity.showProgressDialog("请稍候...");
		new Thread(new SmsCodeTask(this, phone)).start();
	}
}
