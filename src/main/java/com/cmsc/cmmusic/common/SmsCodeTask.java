/*
 * Requests an SMS validation code for the given phone off the UI thread, reaching the activity
 * through the SendCodeClickListener's owner. Result code "000000" shows one toast. Any other code,
 * a null result or an exception shows the other toast, and the progress bar is always hidden
 * afterwards.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.Result;

/**
 * Handle get validate code task.
 */
class SmsCodeTask implements Runnable {
	final SendCodeClickListener owner;
	private final String phone;

	SmsCodeTask(SendCodeClickListener owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void run() {
		Result result = null;
		try {
			result = CmmusicApi.getValidateCode(owner.owner.activity, phone);

			if ((result != null) && "000000".equals(result.getResCode())) {
				owner.owner.activity.showToast("\u9a8c\u8bc1\u7801\u77ed\u4fe1\u5df2\u53d1\u51fa\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
			} else {
				owner.owner.activity.showToast("\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.owner.activity.showToast("\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
		} finally {
			owner.owner.activity.hideProgressBar();
		}
	}
}
