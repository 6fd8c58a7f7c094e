/*
 * Callback that RefreshReceiver invokes on each MainActivity fragment implementing it.
 */
package com.calranex.ring.activities;

public interface Refreshable {

	void refresh();

}
