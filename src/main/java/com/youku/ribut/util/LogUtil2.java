/*
 * Writes info logs, appending any given tag straight after ribut_tag with no separator.
 */
package com.youku.ribut.util;

import android.util.Log;

public class LogUtil2 {
    public static void LogI(String tag, String log) {
        Log.i("ribut_tag" + tag, log);
    }
    public static void LogI(String log) {
        Log.i("ribut_tag", log);
    }
}
