/*
 * Callback that MessageHandler invokes for each message it handles.
 */
package com.calranex.ring.messaging;

import android.os.Message;

public interface MessageListener {
    public void onMessage(Message msg);
}
