/*
 * Runnable that shows a short toast of the given text using the application context; ToastUtil
 * posts it to the main thread.
 */
package com.calranex.ring.util;

import android.widget.Toast;

import com.calranex.ring.RingApplication;

class ToastStringRunnable implements Runnable
{
    private final String text;

    ToastStringRunnable(String text)
    {
        this.text = text;
    }

    @Override
    public void run()
    {
        Toast.makeText(RingApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
