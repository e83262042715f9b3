/*
 * Logs text at info level in chunks of at most 3900 characters, recursing while the remainder is
 * still longer.
 */
package com.youku.ribut.util;

import android.util.Log;

/**
 * 按3900字符分段打印长文本日志
 */
public class LongLogger {
    public static void logLong(String tag, String logContent) {
        if (logContent.length() > 3900) {
            //打印前3900个字符
            Log.i(tag, logContent.substring(0, 3900));
            String newKey = logContent.substring(3900, logContent.length());
            // For 9000 characters, 3900 are logged and the remaining 5100 recurse, giving chunks
            // of 3900 and then 1200.
            if (logContent.length() - 3900 > 3900) {
                //剩余的字符大于3900去递归打印
                logLong(tag, newKey);
            } else {
                //剩余的字符不大于3900直接打印
                Log.i(tag, logContent.substring(3900, logContent.length()));
            }
        } else {
            //内容字符少于3900直接打印整个字符串
            Log.i(tag, logContent);
        }
    }

}
