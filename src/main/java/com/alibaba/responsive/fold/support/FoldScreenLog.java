/*
 * Debug-only logging helpers under one tag. Each method does nothing unless
 * FoldScreenConstants.DEBUG is set, and logArray formats an int array before sending it through
 * debug.
 */
package com.alibaba.responsive.fold.support;

import android.util.Log;

import com.alibaba.responsive.fold.constant.FoldScreenConstants;

public class FoldScreenLog {

    public static void debug(String content) {
        if (FoldScreenConstants.DEBUG) {
            Log.d("OSFoldScreen", content);
        }
    }

    public static void error(String content, Throwable e) {
        if (FoldScreenConstants.DEBUG) {
            // The stack trace is joined to the message as one string and logged as a single entry.
            Log.e("OSFoldScreen", content + " " + Log.getStackTraceString(e));
        }
    }

    public static void logArray(int[] array) {
        if (!FoldScreenConstants.DEBUG) {
            return;
        }
        // A null array logs nothing. An empty array skips the loop and logs an empty string. {5}
        // becomes "[5]", and {1,2,3} becomes "[1,2,3]".
        if (array != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                if (i == 0) {
                    stringBuffer.append("[");
                }
                if (i != array.length - 1) {
                    stringBuffer.append(array[i]);
                    stringBuffer.append(",");
                } else {
                    stringBuffer.append(array[i]);
                    stringBuffer.append("]");
                }
            }
            debug(stringBuffer.toString());
        }
    }
}
