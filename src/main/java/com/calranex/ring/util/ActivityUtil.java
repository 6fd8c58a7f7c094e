/*
 * Static helpers that start activities from a Context: installing an APK, launching a screen by
 * class, opening a URL in a viewer, and reading manifest meta-data. Each method builds its own
 * Intent or PackageManager query and keeps no state between calls.
 */
package com.calranex.ring.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Activity工具类。
 */
public class ActivityUtil {
	
	/**
	 * Any failure while starting the installer, for example when no activity handles the
	 * package-archive type, is caught and ignored, so the caller gets no signal.
	 */
	public static void installApk(Context context, Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK is needed because the context may be an Application or Service rather than
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	public static void installApk(Context context, String apkPath) {
		installApk(context, Uri.fromFile(new File(apkPath)));
	}
	
	public static void startActivity(Context context, Class cls) {
		startActivity(context, cls, null);
	}
	
	public static void startActivity(Context context, Class cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Extras are attached only when the bundle has entries, so null and an empty bundle both
		// give the same plain intent.
		if (null != bundle && !bundle.isEmpty()) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
	
	public static void openUrl(Context context, String url) {
		// Blank URLs are skipped; other URLs go to startActivity without a catch, so a failure
		// there reaches the caller.
		if (!StringUtil.isBlank(url)) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
	
	/**
	 * Returns the toString of a manifest meta-data value, so a numeric value such as 100 comes
	 * back as "100"; null when either argument is null, the key is absent or the package lookup
	 * fails.
	 */
	public static String getMetaData(Context context, String paramName) {
		String paramValue = null;
		if (null != context && null != paramName) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				
				Bundle mdataBundle = null == appInfo ? null : appInfo.metaData;
				
				if (null != mdataBundle) {
					Object paramVal = mdataBundle.get(paramName);
					if (null != paramVal) {
						paramValue = paramVal.toString();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return paramValue;
	}
	
}
