/*
 * Builds alert dialogs on whichever activity the application reports as current, and starts the
 * version check. dispatchResult stores the ignoreErrors flag and launches the request; the
 * ResultHandler given to it later calls showUpdateDialog with the resulting state and reads the
 * flag to decide on the "no new version" toast. The flag is one static value, so a later
 * dispatchResult call overwrites it for any check still in flight.
 */
package com.calranex.ring.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;

import com.calranex.ring.R;
import com.calranex.ring.RingApplication;
import com.calranex.ring.objects.RingState;
import com.calranex.ring.tasks.TaskLauncher;
import com.calranex.ring.util.PreferenceUtil;

/**
 * 弹窗帮助类
 * 
 */
@SuppressLint("HandlerLeak")
public class DialogHelper {

	/**
	 * Read by ResultHandler; when true, a check that showed neither a dialog nor a network toast
	 * ends without the "no new version" toast.
	 */
	static boolean ignoreErrors = false;

	/**
	 * A button is added only when both its title and its listener are non-null, so a null in
	 * either leaves that button out; back presses and outside touches are disabled.
	 */
	public static AlertDialog showDialog(String title, String msg, String positiveTitle, String negativeTitle,
			OnClickListener positive, OnClickListener negative) {
		Activity activity = RingApplication.getInstance().getCurrentActivity();
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		if (positiveTitle != null && positive != null) {
			dialog.setButton(positiveTitle, positive);
		}
		if (negativeTitle != null && negative != null) {
			dialog.setButton2(negativeTitle, negative);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 显示退出提示框
	 */
	public static void showExitDialog() {
		RingApplication mApp = RingApplication.getInstance();
		String appName = mApp.getString(R.string.app_name);
		showDialog(mApp.getString(R.string.str_alert_notice), mApp.getString(R.string.str_alert_exit_msg, appName),
				mApp.getString(R.string.str_yes), mApp.getString(R.string.str_no), new ExitClickListener(),
				new CancelClickListener());
	}

	/**
	 * 请求服务器获取结果
	 */
	public static void dispatchResult(ResultHandler rh, boolean ignore) {
		DialogHelper.ignoreErrors = ignore;
		TaskLauncher.fetchVersionInfo(rh);
	}

	/**
	 * 需要时显示下载确认框，返回是否已显示
	 */
	public static boolean showUpdateDialog(Handler handler, RingState state) {
		boolean result = true;
		RingApplication mApp = RingApplication.getInstance();
		// Written before the branch, so the stored flag is updated even when no dialog appears.
		PreferenceUtil.saveVersion(!state.latest);
		if (!state.latest) {
			AlertDialog dialog = new AlertDialog.Builder(mApp.getCurrentActivity()).setTitle(R.string.app_name)
					.setMessage(state.prompt).create();
			String yes = mApp.getString(R.string.str_yes);
			String exit = mApp.getString(R.string.str_no);
			dialog.setButton(yes, new UpdateClickListener(handler, state));
			dialog.setButton2(exit, new DismissClickListener());
			dialog.setOnKeyListener(new BackKeyListener());
			dialog.show();
		} else {
			// Tells ResultHandler that no dialog appeared, so it may show its own toast.
			result = false;
		}
		return result;
	}
}
