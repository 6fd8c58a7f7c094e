/*
 * Shows short toasts from any thread. Each method posts a toast runnable to a new Handler on the
 * main looper, so the toast is built on the UI thread even when the caller is a worker. The show
 * and post variants differ only in the runnable class they create. An exception while posting is
 * printed and swallowed, so a toast never breaks the caller.
 */
package com.calranex.ring.util;

import android.os.Handler;
import android.os.Looper;

public class ToastUtil
{
    public static void showToastResId(int resId)
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new ToastResIdRunnable(resId));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showToastText(String text)
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new ToastStringRunnable(text));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void postToastResId(int resId)
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new ToastResIdTask(resId));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void postToastText(String text)
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new ToastTextRunnable(text));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
