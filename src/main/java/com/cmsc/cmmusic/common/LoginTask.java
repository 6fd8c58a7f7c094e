/*
 * Runs an SMS login with the given account and password, off the UI thread. On code "000000" it
 * stores the token and leaves the login view; otherwise it shows the server message or a generic
 * failure toast. The progress bar is hidden on every path.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.Result;
import com.cmsc.cmmusic.common.model.SmsLoginAuthResult;

/**
 * handle login task.
 */
class LoginTask implements Runnable {
	final PhoneLoginView owner;
	private final String account;
	private final String password;
	
	LoginTask(PhoneLoginView owner, String account, String password) {
		this.owner = owner;
		this.account = account;
		this.password = password;
	}
	
	public void run() {
		Result result = null;
		try {
			SmsLoginAuthResult authResult = CmmusicApi.smsLoginAuth(owner.activity, account, password);

			if (authResult != null && "000000".equals(authResult.getResCode())) {
				//set result, and exit.
				owner.activity.showToast("登录成功");
				PrefsHelper.setToken(owner.activity, authResult.getToken());
				
				// With more than one view stacked, LoginDoneTask is posted through the view's
				// handler to go back. A lone login view instead ends the activity with a Result
				// copied from the auth response.
				if (owner.activity.getViewCount() > 1) {
					owner.mHandler.post(new LoginDoneTask(this));
				} else {
					result = new Result();
					result.setResCode(authResult.getResCode());
					result.setResMsg(authResult.getResMsg());
					owner.activity.closeActivity(result);
				}
			} else {
				if (authResult != null) {
					owner.activity.showToast(authResult.getResMsg());
				} else {
					owner.activity.showToast("登录失败，请重试");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.activity.showToast("登录失败，请重试");
		} finally {
			owner.activity.hideProgressBar();
		}
	}
}
