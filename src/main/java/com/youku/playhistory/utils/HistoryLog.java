/*
 * Gates log output on a static debug flag that starts false and changes only through setDebug.
 * While it is off, d and e skip logging and return 0, and logException prints nothing.
 */
package com.youku.playhistory.utils;

import android.util.Log;

public class HistoryLog
{

    private static boolean mIsDebug = false;

    public static void setDebug(boolean isDebug)
    {
        mIsDebug = isDebug;
    }

    public static boolean isDebug()
    {
        return mIsDebug;
    }

    public static int d(String tag, String msg)
    {
        return mIsDebug ? Log.d(tag, msg) : 0;
    }

    public static int d(String msg)
    {
        return mIsDebug ? Log.d("History_SDK", msg) : 0;
    }

    public static int e(String msg)
    {
        return mIsDebug ? Log.e("History_SDK", msg) : 0;
    }

    public static void logException(Throwable t)
    {
        if (mIsDebug)
        {
            t.printStackTrace();
        }
    }
}
