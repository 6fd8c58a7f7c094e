/*
 * Runs on the view's handler with the info fetched by FetchMemberInfoThread. It swaps in a new
 * SpecialMemberView, copies the club user infos into the order object shared with the old view,
 * and only then calls setOrder, so the new view's refresh sees that data.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

import com.cmsc.cmmusic.common.model.MemberOpenPolicy;

class ShowSpecMemViewTask implements Runnable{
	final FetchMemberInfoThread outer;
	private final MemberOpenPolicy info;
	ShowSpecMemViewTask(FetchMemberInfoThread fetchMemberInfoThread,
			MemberOpenPolicy info) {
		outer = fetchMemberInfoThread;
		this.info = info;
	}

	public void run(){
		Bundle args = new Bundle();
		SpecialMemberView v = new SpecialMemberView(outer.outer.owner.activity, args);
		outer.outer.owner.activity.setContentView(v);		
		outer.outer.owner.order.setClubUserInfos(info.getClubUserInfos());
		v.setOrder(outer.outer.owner.order);
	}
}
