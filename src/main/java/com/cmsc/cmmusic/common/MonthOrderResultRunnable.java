/*
 * After a successful monthly query, this is posted through the view's handler. It replaces the
 * activity's content with a new SongPackageView, copies the month infos into the shared order, and
 * only then hands that order to the view.
 */
package com.cmsc.cmmusic.common;

import android.os.Bundle;

import com.cmsc.cmmusic.common.model.SongOpenPolicy;

class MonthOrderResultRunnable implements Runnable {
	private final SongOpenPolicy orderResult;
	final MonthOrderThread owner;
	MonthOrderResultRunnable(final MonthOrderThread owner, final SongOpenPolicy orderResult) {
		super();
		this.owner = owner;
		this.orderResult = orderResult;
	}
	@Override
	public void run() {
		SongPackageView songPackageView = new SongPackageView(
				owner.owner.owner.activity, new Bundle());
		owner.owner.owner.activity.setContentView(songPackageView);
		owner.owner.owner.order.setSongMonthInfos(orderResult.getSongMonthInfos());
		songPackageView.setOrder(owner.owner.owner.order);
		
	}
}
