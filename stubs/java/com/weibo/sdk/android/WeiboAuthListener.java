package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stands in for the Weibo SDK's sign-in listener. Each sign-in ends in exactly one of these.
 */
public interface WeiboAuthListener {
	void onComplete(Bundle values);
	void onCancel();
	void onError(WeiboDialogError e);
	void onWeiboException(WeiboException e);
}
