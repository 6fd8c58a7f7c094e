/*
 * Runs on the activity's handler after a member check returns isExistent "0" and calls
 * showMemberDialog.
 */
package com.cmsc.cmmusic.common;

class MemberStatusZeroRunnable implements Runnable {
	
	final MemberCheckThread parent;
	
	MemberStatusZeroRunnable(MemberCheckThread parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.showMemberDialog();
	}
}
