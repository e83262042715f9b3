/*
 * Static logging helpers that write under the SoPatchLogger tag, appending each non-null extra
 * argument as "->value" after the message and a colon.
 */
package com.taobao.android.sopatch.log;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class PatchLogger {
    /**
     * Nothing shown here changes this flag, so info, debug and throwable output stay on; only e
     * logs whether or not it is set.
     */
    private static boolean isDebug = true;

    public static void i(String msg, Object... objects) {
        if (isDebug) {
            Log.i("SoPatchLogger", msg + ":" + format2String(objects));
        }
    }

    public static void d(String msg, Object... objects){
        if (isDebug){
            Log.d("SoPatchLogger", msg + ":" + format2String(objects));
        }
    }

    public static void e(String msg, Object... objects) {
        // For e("load", "a", null, 3) this yields "->a->3", so the platform log gets "load:->a->3"
        // while TLog below receives only "->a->3"; any failure thrown by TLog is swallowed.
        String errorMsg = format2String(objects);
        Log.e("SoPatchLogger", msg + ":" + errorMsg);
        try {
            TLog.loge("SoPatchLogger",errorMsg);
        }catch (Throwable ignore){

        }
    }

    public static void printThrowable(Throwable throwable) {
        if (isDebug) {
            throwable.printStackTrace();
            if (throwable.getMessage() != null) {
                Log.e("SoPatchLogger", throwable.getMessage());
            }
        }
    }

    private static String format2String(Object... objects){
        if (objects != null){
            StringBuilder stringBuilder = new StringBuilder();
            for (Object obj : objects) {
                if (obj != null){
                    stringBuilder
                            .append("->")
                            .append(obj.toString());
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }
}
