/*
 * Background login job started by LoginView. It encrypts the password with Crypto and wraps the
 * account and encrypted password in the request XML. It then posts the request, parses the account
 * info from the reply and finishes the activity with it.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.LoginResult;

import java.io.InputStream;

class LoginRunnable implements Runnable {

	final LoginView loginView;
	private final String account;
	private final String pwd;
	LoginRunnable(LoginView loginview,String account,String pwd) {
		super();
		loginView = loginview;
		this.account = account;
		this.pwd = pwd;
	}

	@Override
	public void run() {
		try {
			String passwd = Crypto.encrypt(pwd, "PASSWORD_KEY_PLACEHOLDER");
			String completeRequestString = CmmusicApi.wrapRequestXml(
					"<accountName>"+ account +"</accountName>"
							+ "<password>"+ passwd + "</password>");
			String loginUri = "http://203.0.113.10:90/wapServer/1.0/pay/member/login";
			InputStream inputStream = HttpUtil.postRequest(loginView.activity,loginUri,
					completeRequestString);
			LoginResult loginResult = CmmusicApi.parseAccountInfo(inputStream);
			loginView.activity.finishWithResult(loginResult);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any exception from encryption, the network or parsing shows a retry toast and leaves
			// the screen open; the progress is hidden either way.
			loginView.activity.showToast("登陆失败，请重试");
		} finally {
			loginView.activity.hideProgress();
		}
	}
}
