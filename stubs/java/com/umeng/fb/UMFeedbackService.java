package com.umeng.fb;

import android.content.Context;

/**
 * Stands in for the umeng feedback SDK's service. The app sends no feedback, so no reply can
 * come; the service keeps only the way a new reply would be told.
 */
public class UMFeedbackService {

	private static NotificationType notificationType;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		notificationType = type;
	}

}
