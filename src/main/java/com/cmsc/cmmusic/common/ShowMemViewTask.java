/*
 * Runs on the view's handler. It replaces the activity's content with a new SpecialMemberView
 * built from an empty Bundle, so its song fields start null, and hands it the clicked view's
 * order.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

class ShowMemViewTask implements Runnable{
	final ShowMemViewThread outer;
	ShowMemViewTask(ShowMemViewThread showMemViewThread) {
		outer = showMemViewThread;
	}

	public void run(){
		Bundle args = new Bundle();
		SpecialMemberView v = new SpecialMemberView(outer.outer.owner.activity, args);
		outer.outer.owner.activity.setContentView(v);		
		v.setOrder(outer.outer.owner.order);
	}
}
