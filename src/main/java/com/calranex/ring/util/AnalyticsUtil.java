/*
 * Static pass-throughs that send activity resume and pause events, and the debug-mode switch, to
 * MobclickAgent unchanged.
 */
package com.calranex.ring.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtil
{

    public static void onResume(Context context)
    {
        MobclickAgent.onResume(context);
    }

    public static void setDebugMode(boolean b)
    {
        MobclickAgent.setDebugMode(b);
    }

    public static void onPause(Context context)
    {
        MobclickAgent.onPause(context);
    }

}
