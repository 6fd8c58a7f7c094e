/*
 * Carries the parsed member-check reply onto the handler's thread and passes it, with the check
 * thread's activity, to CMMusicActivity.handleMemberStatus.
 */
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.model.RegistRsp;

class MemberStatusOneRunnable implements Runnable {
	
	final MemberCheckThread parent;
	private final RegistRsp status;

	MemberStatusOneRunnable(MemberCheckThread parent, RegistRsp status) {
		this.parent = parent;
		this.status = status;
	}
	
	@Override
	public void run() {
		CMMusicActivity.handleMemberStatus(parent.activity, status);	
	}
}
