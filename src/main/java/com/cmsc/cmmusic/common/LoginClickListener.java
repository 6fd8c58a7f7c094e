/*
 * Forwards every click on its view to LoginView.login, which validates the input and starts the
 * login.
 */
package com.cmsc.cmmusic.common;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginView loginView;

	LoginClickListener(LoginView loginview) {
		super();
		loginView = loginview;
	}

	@Override
	public void onClick(View view) {
		loginView.login();
	}
}
