/*
 * Handles two broadcasts: the screen unlock and its own local push action. On unlock, if at least
 * interval has passed since the last push time stored in PrefsUtil, it stores the current time and
 * sets a wakeup alarm at alarmHour:00 on the day from TimeUtil.getAlarmDate. When that alarm
 * fires, the same receiver gets localPushAction and posts a notification with a random message
 * that opens LogoActivity. The stored time throttles scheduling, not notifying.
 */
package com.calranex.ring.apns;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calranex.ring.R;
import com.calranex.ring.activities.LogoActivity;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.PrefsUtil;
import com.calranex.ring.util.TimeUtil;

import java.util.Calendar;
import java.util.Random;

/**
 * 监听用户解锁屏幕
 */
public class UserPresentReceiver extends BroadcastReceiver {

	private final String tag = "UserPresentReceiver";
	
	//提醒时间间隔
	private long interval = 1000 * 60 * 60 * 24 * 7L; // 7 days,毫秒
	
	//推送消息时间
	private int alarmHour = 21;
	private final String localPushAction = "com.calranex.ring.apns.local_push";
	
	private final String[] pushMessages = new String[] { 
			"亲,又一波给力搞怪铃声更新啦!快来看看有没有中意的!",
			"你的手机很久没换铃声了?该来看看搞怪君啦!",
			"心情又不好了?来换个欢型爆笑的铃声吧!",
			"在无聊在打酱油?有空就来换一首给力铃声吧!" };
	
	public UserPresentReceiver(){
		super();
	}
	
	/**
	 * 添加定时任务
	 * @param context
	 */
	private void scheduleAlarm(Context context) {
		Calendar cal = Calendar.getInstance();
		// Only the hour and minute are overwritten, so seconds and milliseconds come from
		// getAlarmDate. For example, 10:15:30 on that day becomes 21:00:30.
		cal.setTimeInMillis(TimeUtil.getAlarmDate());
		cal.set(Calendar.HOUR_OF_DAY, alarmHour);
		cal.set(Calendar.MINUTE, 0);
		
		Intent intent = new Intent(localPushAction);
		// Request code 0 and no flags give the same PendingIntent each time, so cancel removes any
		// earlier alarm and at most one stays pending.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	/**
	 * 显示通知
	 * @param context
	 */
	private void showNotification(Context context){
		// A fixed tag and id make each new notification take the place of the previous one.
		String alarmTag = "local_push";
		int id = 100;
		NotificationManager nm = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		//避免通知重叠
		nm.cancel(alarmTag, id);
		
		Notification notify = new Notification();
		notify.tickerText = "搞怪铃声";
		notify.icon = R.drawable.ic_launcher;
		
		int maxMsg = pushMessages.length;
		// nextInt(4) gives 0 to 3, so every index is in range.
		String msg = pushMessages[new Random().nextInt(maxMsg)];
		
		Intent intent = new Intent(context, LogoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notify.setLatestEventInfo(
				context, "搞怪铃声", msg,
				PendingIntent.getActivity(
						context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		try {
			// A failure to post is dropped with no retry, and the stored push time is not changed.
			nm.notify(alarmTag, id, notify);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logDebug(tag, "onReceive");
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {//用户解锁屏幕
			LogUtil.logDebug(tag, "user present");
			//获取当前时间
			long lt = System.currentTimeMillis();
			//获取最后更新时间 
			long lasttime = PrefsUtil.getLastPushTime();
			//判断是否应该更新
			if ((lt - lasttime) >= interval) {
				// The time is saved when scheduling, so further unlocks within seven days schedule
				// nothing. A clock set backwards gives a negative difference and also skips
				// scheduling.
				PrefsUtil.setLastPushTime(lt);
				LogUtil.logDebug(tag, "create alarm task");
				scheduleAlarm(context);
			}
		} else if (localPushAction.equals(action)) {	//接收定时提醒
			LogUtil.logDebug(tag, "local push");
			showNotification(context);
		}
	}
}
