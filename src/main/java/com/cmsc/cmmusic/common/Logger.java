/*
 * Gates info logging on static level fields.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

public class Logger
{
    /**
     * These level fields are public and not final, so changing LEVEL_ALL or LEVEL_INFO at runtime
     * changes whether logInfo writes anything.
     */
    public static int LEVEL_ALL = 5;
    public static int LEVEL_DEBUG = 4;
    public static int LEVEL_INFO = 3;
    public static int LEVEL_WARN = 2;
    public static int LEVEL_ERROR = 1;
	
    public static void logInfo(String tag , String content)
    {
        // info messages are logged while the info level is below LEVEL_ALL
        if (LEVEL_ALL > LEVEL_INFO)
        {
            Log.i(tag , content);
        }
    }
}
