package com.umeng.fb;

/**
 * Stands in for the umeng feedback SDK's ways to tell the user of a new reply.
 */
public enum NotificationType {
	AlertDialog,
	NotificationBar
}
