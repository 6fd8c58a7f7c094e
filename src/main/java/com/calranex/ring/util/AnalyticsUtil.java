package com.calranex.ring.util;

import android.content.Context;

/**
 * Static wrappers that pass their argument unchanged to the library call and return nothing.
 */
public class AnalyticsUtil
{

    public static void onResume(Context context)
    {
        com.umeng.a.a.b(context);
    }

    public static void setDebugMode(boolean b)
    {
        com.umeng.a.a.a(b);
    }

    public static void onPause(Context context)
    {
        com.umeng.a.a.a(context);
    }

    public static void onTerminate(Context context)
    {
        com.umeng.a.a.c(context);
    }

}
