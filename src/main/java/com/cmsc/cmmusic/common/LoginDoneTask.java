/*
 * Runnable that returns the activity to its previous view once a login succeeds.
 */
package com.cmsc.cmmusic.common;

class LoginDoneTask implements Runnable {
	final LoginTask owner;

	LoginDoneTask(LoginTask owner) {
		this.owner = owner;
	}

	public void run() {
		owner.owner.activity.showPreviousView();
	}
}
