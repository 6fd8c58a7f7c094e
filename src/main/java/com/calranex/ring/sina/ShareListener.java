/*
 * Events that AuthListenerAdapter reports when Weibo authorization is cancelled, finished or
 * fails.
 */
package com.calranex.ring.sina;

public interface ShareListener {
	void onAuthCancel();
	void onAuthResult(boolean authorized);
	void onAuthError(String message);
}
