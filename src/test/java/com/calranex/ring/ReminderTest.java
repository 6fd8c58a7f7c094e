/*
 * Checks what a screen unlock sets up and what each screen reports. Unlock sends
 * ACTION_USER_PRESENT; the test reads the alarm it leaves in AlarmManager's shadow, fires it, and
 * follows the notification back to the launcher. PrefsUtil's last push time decides whether an
 * unlock within a week sets another alarm. The analytics test reads log tags, since the SDK logs
 * its session calls here.
 */
package com.calranex.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.calranex.ring.activities.LogoActivity;
import com.calranex.ring.activities.MainActivity;
import com.calranex.ring.util.PrefsUtil;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** J20: the weekly reminder on screen unlock; J21: each screen reports to analytics and sets the feedback-reply notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * 604800000 ms; the final 1000L makes the product a long.
	 */
	static final long WEEK = 7 * 24 * 3600 * 1000L;

	@AfterClass
	public static void stopServers() {
		Host.stop();
	}

	/**
	 * Each call broadcasts an unlock, lets it be handled, and returns the shadow so the caller can
	 * take the alarm it scheduled.
	 */
	static ShadowAlarmManager unlock() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Host.step();
		return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
	}

	@Test
	public void unlockSetsAnAlarmAt21WhoseNotificationOpensTheApp() throws Exception {
		Activity first = Host.launch();
		// getNextScheduledAlarm takes the earliest alarm off the shadow's list, or gives null when
		// none is left.
		ScheduledAlarm alarm = unlock().getNextScheduledAlarm();
		Calendar day = Calendar.getInstance();
		// At 21:00 or later, today's 21:00 has passed, so the alarm falls on the next day.
		if (day.get(Calendar.HOUR_OF_DAY) >= 21) {
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(day.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));

		// Firing the alarm's PendingIntent makes the app post the reminder, and the first
		// notification is taken.
		alarm.operation.send();
		Host.step();
		NotificationManager nm = (NotificationManager) first.getSystemService(Application.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(nm).getAllNotifications().get(0);
		reminder.contentIntent.send();
		Host.step();
		assertTrue(Host.front() instanceof LogoActivity);
		// A new LogoActivity instance is in front, not the first launch brought forward.
		assertNotSame("a new start of the launcher", first, Host.front());
	}

	@Test
	public void noSecondAlarmWithinSevenDays() throws Exception {
		Host.launch();
		assertNotNull(unlock().getNextScheduledAlarm());
		// The first alarm was already taken off the list, so null here means the second unlock
		// scheduled none.
		assertNull("unlocked again at once", unlock().getNextScheduledAlarm());
		// Last push set 60000 ms less than a week ago, which is still inside the week.
		PrefsUtil.setLastPushTime(System.currentTimeMillis() - WEEK + 60000);
		assertNull("a minute short of a week", unlock().getNextScheduledAlarm());
		// Exactly a week ago is enough for a new alarm.
		PrefsUtil.setLastPushTime(System.currentTimeMillis() - WEEK);
		assertNotNull("a week on", unlock().getNextScheduledAlarm());
	}

	@Test
	public void screensReportResumeAndPauseToAnalytics() throws Exception {
		// Cleared first, so the next assertion shows that the launch itself sets the reply
		// notification type.
		ReflectionHelpers.setStaticField(UMFeedbackService.class, "notificationType", null);
		Host.launch();
		assertEquals("replies told in a dialog", NotificationType.AlertDialog,
				ReflectionHelpers.getStaticField(UMFeedbackService.class, "notificationType"));
		// The SDK's session start on resume runs on its own thread; with no app key here it logs.
		Host.await("resume reported", 5000, () -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("u.aly")));
		// No MobclickAgent log yet: only the resume has happened.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
		Host.settle(300);
		// 3000 ms of clock lets the launcher hand over to home, which pauses the launcher.
		Host.advance(3000);
		Host.await("home", 5000, () -> Host.front() instanceof MainActivity);
		// The pause shows as logs under MobclickAgent, which were empty before.
		assertTrue("pause reported", !ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
	}
}
