/*
 * Adapts a LoginCallback to the ShareListener that WeiboShareManager notifies. Only an
 * authorization result reaches the LoginCallback; cancel shows a toast, and an error is logged and
 * then shown as a toast.
 */
package com.calranex.ring.sina;

import com.calranex.ring.R;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.ToastUtil;

class ShareCallbackAdapter implements ShareListener {

	private final LoginCallback callback;
	
	ShareCallbackAdapter(LoginCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onAuthCancel() {
		ToastUtil.postToastResId(R.string.sinaweibo_login_cancel);
	}

	@Override
	public void onAuthResult(boolean authorized) {		
		callback.onLoginResult(authorized);
	}

	@Override
	public void onAuthError(String message) {
		LogUtil.logError("WeiboShare", message);
		ToastUtil.postToastResId(R.string.sinaweibo_login_error);
	}
	
}
