// Stand-in for the MTOP gateway client's logger (outside code, not served by any registry): writes to
// android.util.Log, or to the adapter set.
package mtopsdk.common.util;

import android.util.Log;

import mtopsdk.common.log.LogAdapter;

public class TBSdkLog {

    public enum LogEnable {
        VerboseEnable(Log.VERBOSE),
        DebugEnable(Log.DEBUG),
        InfoEnable(Log.INFO),
        WarnEnable(Log.WARN),
        ErrorEnable(Log.ERROR),
        NoneEnable(Log.ASSERT + 1);

        final int level;

        LogEnable(int level) {
            this.level = level;
        }
    }

    private static volatile LogEnable logEnable = LogEnable.InfoEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled = true;
    private static volatile LogAdapter logAdapter;

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void setLogAdapter(LogAdapter adapter) {
        logAdapter = adapter;
    }

    public static boolean isLogEnable(LogEnable enable) {
        return enable != null && enable.level >= logEnable.level;
    }

    /** Same as {@link #isLogEnable(LogEnable)}. */
    public static boolean a_3(LogEnable enable) {
        return isLogEnable(enable);
    }

    private static void print(LogEnable enable, String tag, String seqNo, String msg, Throwable t) {
        if (!isLogEnable(enable)) {
            return;
        }
        String text = seqNo == null ? String.valueOf(msg) : "[seq:" + seqNo + "]" + msg;
        LogAdapter adapter = logAdapter;
        if (adapter != null && tLogEnabled) {
            adapter.printLog(enable.level, tag, text, t);
        } else if (printLog) {
            Log.println(enable.level, String.valueOf(tag), t == null ? text : text + "\n" + Log.getStackTraceString(t));
        }
    }

    public static void d(String tag, String msg) {
        print(LogEnable.DebugEnable, tag, null, msg, null);
    }

    public static void i(String tag, String msg) {
        print(LogEnable.InfoEnable, tag, null, msg, null);
    }

    /** Same as {@link #i(String, String)}. */
    public static void b(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        print(LogEnable.WarnEnable, tag, null, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        print(LogEnable.WarnEnable, tag, null, msg, t);
    }

    public static void e(String tag, String msg) {
        print(LogEnable.ErrorEnable, tag, null, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(LogEnable.ErrorEnable, tag, null, msg, t);
    }

    public static void logE(String tag, String seqNo, String msg, Throwable t) {
        print(LogEnable.ErrorEnable, tag, seqNo, msg, t);
    }
}
