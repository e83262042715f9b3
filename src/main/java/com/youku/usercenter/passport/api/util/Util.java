/*
 * Diagnostic helpers: dumping the current thread stack as text, finding the process name with a
 * cached lookup, building a process-and-thread label, and naming the caller of a caller.
 */
package com.youku.usercenter.passport.api.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;

/**
 * 一些工具函数集合
 */

public final class Util {
    /**
     * Filled at most once by getProcessName and then returned on every later call.
     */
    private static String sProcessName;

    /**
     * The dump begins with the frames of getStackTrace and readThreadStack themselves, one frame
     * per line.
     */
    public static String readThreadStack() {
        try {
            Thread thread = Thread.currentThread();
            if (thread == null) {
                return null;
            }
            StackTraceElement[] stackTraceElements = thread.getStackTrace();
            if (stackTraceElements == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < stackTraceElements.length; ++i) {
                sb.append(stackTraceElements[i].toString());
                sb.append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        // Checks the cache once outside the lock and again inside it, so only the first caller
        // that reaches the lock does the lookup.
        if (sProcessName != null) {
            return sProcessName;
        }
        synchronized (Util.class) {
            if (sProcessName != null) {
                return sProcessName;
            }

            int myPid = Process.myPid();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + myPid + "/cmdline"));
                StringBuilder processNameStringBuilder = new StringBuilder();
                int c;
                // read() returns 0 at the NUL that ends the name in cmdline and -1 at end of file,
                // so the loop stops at either. For "com.app:push\0arg", the result is
                // "com.app:push".
                while ((c = reader.read()) > 0) {
                    processNameStringBuilder.append((char) c);
                }
                // An empty file yields "", which is cached and returned, so the ActivityManager
                // fallback is not used.
                sProcessName = processNameStringBuilder.toString();
                return sProcessName;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached only when reading the file throws. If no running process matches the pid,
            // null is returned without caching, so the next call tries again.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfo;
            processInfo = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processInfo) {
                if (process.pid == myPid) {
                    sProcessName = process.processName;
                    return sProcessName;
                }
            }

            return null;
        }
    }

    public static String getRunningInfo(Context context) {
        try {
            // Produces text such as "[com.app, 12]". A null process name prints as "null".
            return String.format(Locale.CHINESE,
                    "[%s, %d]",
                    getProcessName(context),
                    Thread.currentThread().getId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getInvoker() {
        // Frame 0 is getInvoker, frame 1 is the method that called it, and frame 2 is that
        // method's caller. The result joins frame 2's method name with frame 3's full text, so
        // more than three frames are required.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements == null || elements.length <= 3) {
            return null;
        }
        return elements[2].getMethodName() + ":" + elements[3].toString();
    }
}
