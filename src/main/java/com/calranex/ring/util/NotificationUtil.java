/*
 * Cancels all of the app's notifications. Both fields are resolved once during class
 * initialisation, so RingApplication's instance must exist before this class is first used.
 */
package com.calranex.ring.util;

import android.app.NotificationManager;
import android.content.Context;

import com.calranex.ring.RingApplication;

public class NotificationUtil {
	
	private static RingApplication ringApp = RingApplication.getInstance();
	
	private static NotificationManager notificationManager = (NotificationManager) ringApp
			.getSystemService(Context.NOTIFICATION_SERVICE);
	
	public static void cancelAll() {
		notificationManager.cancelAll();
	}
	
}
