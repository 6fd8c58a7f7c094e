/*
 * String helpers: a blank check, a display-width estimate and the removal of four punctuation
 * characters.
 */
package com.calranex.ring.util;

import java.io.UnsupportedEncodingException;

public class StringUtil
{
    /**
     * 判断字符串是否是null或者是空白字符串。
     * 
     * @param str 需要判断的字符串。
     * @return true若字符串为null或空白字符串。false若字符串不是为null或空白字符串。
     */
    public static boolean isBlank(String str)
    {
        return (null == str || str.trim().length() == 0);
    }

    /**
     * Counts GBK bytes, two for a Chinese character and one for ASCII, and halves them with
     * rounding: "ab中" gives 4 bytes and a width of 2, and "abc" gives round(1.5) = 2. A blank
     * string, or one that fails encoding, gives 0.
     */
    public static int getDisplayWidth(String str)
    {
        int width = 0;

        if (!isBlank(str))
        {
            try
            {
                width = Math.round(str.getBytes("GBK").length / 2.0f);
            }
            catch (UnsupportedEncodingException e)
            {
            }
        }

        return width;
    }
    
    /**
     * Removes only "_", "-", "." and ":", so "12:30" becomes "1230"; null is returned as null.
     */
    public static String removePunctuation(String str)
    {
        if(str != null){
            str = str.replace("_", "");
            str = str.replace("-", "");
            str = str.replace(".", "");
            str = str.replace(":", "");
        }
        return str;
    }
}
