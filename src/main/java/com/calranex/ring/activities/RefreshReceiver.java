/*
 * On any received broadcast, asks MainActivity for its current fragments and calls refresh on each
 * one that implements Refreshable, skipping the rest; the intent's contents are never read.
 */
package com.calranex.ring.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

class RefreshReceiver extends BroadcastReceiver {
	final MainActivity activity;

	RefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		List<Fragment> fragments = activity.getFragments();
		for (final Fragment fragment : fragments) {
			if (fragment instanceof Refreshable) {
				((Refreshable) fragment).refresh();
			}
		}
	}
}
