/*
 * Runnable that shows a short toast of string resource resId using the application context;
 * ToastUtil posts it to the main thread.
 */
package com.calranex.ring.util;

import android.widget.Toast;

import com.calranex.ring.RingApplication;

class ToastResIdTask implements Runnable
{
    private final int resId;

    ToastResIdTask(int resId)
    {
        this.resId = resId;
    }

    @Override
    public void run()
    {
        Toast.makeText(RingApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
