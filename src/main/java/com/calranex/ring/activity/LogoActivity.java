/*
 * Splash screen: sets up statistics, then, if App finished initializing, posts jumpRunnable on the
 * main handler and starts StartupTask; otherwise it shows an alert whose button is handled by
 * InitFailListener. gotoMain logs an event, opens RtActivity with a zoom transition and finishes
 * this screen.
 */
package com.calranex.ring.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calranex.ring.App;
import com.calranex.ring.R;
import com.calranex.ring.dialog.DialogUtil;
import com.calranex.ring.task.StartupTask;
import com.calranex.ring.util.IntentUtil;
import com.calranex.ring.util.StatsUtil;
import com.calranex.ring.util.VersionUtil;

/**
 * Class Name：LogoActivity
 * Class Description：LOGO页面
 * 
 */
public class LogoActivity extends BaseActivity {

    private Runnable jumpRunnable = new JumpRunnable(this); // 跳转任务
    Runnable timeoutRunnable = new TimeoutRunnable(this);

	final void gotoMain() {
		StatsUtil.onEvent(this, "test_logo_into_main");

        IntentUtil.startActivity(this, RtActivity.class);
        // overridePendingTransition exists only from API level 5, hence the version check.
        if (VersionUtil.isSdkAtLeast(Build.VERSION_CODES.ECLAIR)) {
            overridePendingTransition(R.anim.zoomenter, R.anim.zoomexit);
        }

		// Finishing removes the splash from the back stack, so back from the main screen does not
		// return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);

		// 统计相关
        StatsUtil.init(this);
		StatsUtil.onStart(this);
		StatsUtil.onEvent(this, "test_logo");

		if (App.getInstance().isInitialized()) { // 初始化成功
			// Posting instead of calling gotoMain directly lets onCreate finish before the jump
			// runs.
			mainHandler.post(jumpRunnable); // 提交运行跳转
			new StartupTask(this).start(); // 执行开机任务
		} else { // 初始化失败
            DialogUtil.showAlert(this, "", getString(R.string.str_init_fail),
                    getString(R.string.str_yes), new InitFailListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home are only logged; the default handling below still runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			StatsUtil.onEvent(this, "test_logo_keycode_back");
			break;
		case KeyEvent.KEYCODE_HOME:
			StatsUtil.onEvent(this, "test_logo_keycode_home");
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
