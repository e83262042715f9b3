package com.hihonor.mcs.media.video.log;

import android.util.Log;

/** Logging of the video feature kit client. */
public class Logger2 {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
