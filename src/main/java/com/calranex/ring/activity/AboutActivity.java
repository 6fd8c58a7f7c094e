/*
 * Shows the about screen: an ad and the app's version with its last dot-separated part removed.
 * The exit button and the back key both close it.
 */
package com.calranex.ring.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calranex.ring.R;
import com.calranex.ring.view.AdView;

/**
 * Class Name：AboutActivity
 * Class Description：关于（更多）
 * 
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

	private TextView versionText; // 版本文本
	private AdView adView; // 广告容器

	private void initViews() {
		versionText = (TextView) findViewById(R.id.version);
		adView = (AdView) findViewById(R.id.ad); // 广告
		// The ad starts loading as soon as the view is found, before the version text is set.
		adView.loadAd();
	}

	private void showVersion() {
		// Kept when the package lookup fails or the version name has no dot after its first
		// character.
		String ver = "1.0.0";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// For "2.3.1" the last dot is at index 3, so ver becomes "2.3". For "5" or ".5", pos
			// is -1 or 0 and the default stays.
			int pos = pi.versionName.lastIndexOf(".");
			if (pos > 0) {
				ver = pi.versionName.substring(0, pos);
			}
		} catch (NameNotFoundException e) {

		}
		// The version is inserted into the str_about_version format string.
		versionText.setText(getString(R.string.str_about_version, ver));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();

		showVersion();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finish is followed by the default handling below, which also reacts to back.
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
