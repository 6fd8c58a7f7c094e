/*
 * Posted by RingbackUrlThread to run on the order view's handler. It replaces the activity content
 * with a new SpecialMemberView and then hands that view the current order.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

class ShowOrderViewTask implements Runnable {
	final RingbackUrlThread thread;
		
	ShowOrderViewTask(RingbackUrlThread task){
		thread = task;
	}
	
	@Override
	public void run() {
		// 显示特殊会员页面
		SpecialMemberView view=new SpecialMemberView(thread.orderView.activity,new Bundle());
		thread.orderView.activity.setContentView(view);
		view.setOrder(thread.orderView.order);
	}
}
