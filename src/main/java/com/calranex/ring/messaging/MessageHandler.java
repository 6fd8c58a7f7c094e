/*
 * Android Handler that forwards each message it handles, on its looper's thread, to one
 * MessageListener.
 */
package com.calranex.ring.messaging;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
    private MessageListener listener;

    public MessageHandler(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.onMessage(msg);
    }

}
