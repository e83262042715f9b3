/*
 * Gathers extra diagnostics for an ANR and splices them into an existing ANR log file.
 * supplyMoreMsg builds one text from the system's ANR long message for this process, the main
 * thread's Java stack and recent block stack traces. writeAnrInfo2Log inserts such text before the
 * line starting "traces end.", and writeLastStackTrace2AnrInfo inserts a stack before a separator
 * followed by "native stack:". Both writers copy through a ".tmp" file and replace the original
 * only after the copy flushed without error. generateCustomLogOfNativeStack separately asks the
 * crash SDK for a log of native stacks of chosen thread ids.
 */
package com.alibaba.motu.crashreporter.youku;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Printer;

import com.alibaba.motu.crashreporter.LogUtil;
import com.alibaba.motu.crashreporter2.BlockMsgCatcher;
import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomLogInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnrInfoHelper {
    /**
     * Returns "" for a null context. Otherwise the three parts are appended in this order with no
     * separators added between them, and the Java stacks cover the main thread alone.
     */
    public static String supplyMoreMsg(Context context) {
        if (context == null) {
            return "";
        }
        StringBuilder msg = new StringBuilder();
        appendErrorStateMsg(context, msg);
        appendJavaStacktraces(true, msg);
        appendBlockMsg(msg);
        return msg.toString();
    }

    /**
     * Appends the longMsg of each error-state entry whose pid is this process and whose condition
     * is NOT_RESPONDING, each followed by a newline. Entries of other processes or with other
     * conditions add nothing, and a null or empty list appends nothing.
     */
    public static void appendErrorStateMsg(Context context, StringBuilder builder) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.ProcessErrorStateInfo> procs = am.getProcessesInErrorState();
        if (procs == null || procs.size() <= 0) {
            return;
        }
        for (ActivityManager.ProcessErrorStateInfo process : procs) {
            if (Process.myPid() == process.pid) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    builder.append(process.longMsg);
                    builder.append("\n");
                } else {
                    continue;
                }
            }
        }
    }

    private static void appendSpMsg(StringBuilder stringBuilder) {

    }

    /**
     * The main thread is written first. With isMainAlone false, every other live thread follows in
     * the map's order; the main thread is skipped there so it appears only once.
     */
    private static void appendJavaStacktraces(boolean isMainAlone, StringBuilder builder) {
        Thread mainTh = Looper.getMainLooper().getThread();
        appendJavaStacktrace(mainTh, builder);
        if (isMainAlone) {
            return;
        }
        Map<Thread, StackTraceElement[]> allAStackTraces = Thread.getAllStackTraces();

        for (Map.Entry<Thread, StackTraceElement[]> entry : allAStackTraces.entrySet()) {
            if (entry.getKey() == mainTh) {
                continue;
            }
            appendJavaStacktrace(entry.getKey(), builder);
        }
    }

    /**
     * Writes one block in thread-dump style, e.g. "main" prio=5 tid=1 RUNNABLE, then one
     * tab-indented "at" line per frame and a blank line. A thread with an empty stack yields just
     * the header and the blank line.
     */
    private static void appendJavaStacktrace(Thread key, StringBuilder builder) {
        builder.append("\"" + key.getName() + "\"");
        builder.append(" ");
        builder.append("prio=" + key.getPriority());
        builder.append(" ");
        builder.append("tid=" + key.getId());
        builder.append(" ");
        builder.append(key.getState().name());
        builder.append("\n");
        StackTraceElement[] stackTraceElements = key.getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            builder.append("\tat ");
            builder.append(stackTraceElements[i]);
            builder.append("\n");
        }
        builder.append("\n");

    }

    public static void appendLooperMsg(Context context, final StringBuilder sb) {
        Printer printer = new Printer() {
            int i = 0;
            @Override
            public void println(String line) {
                if (i++ < 500) {
                    sb.append(line);
                    sb.append("\n");
                }
            }
        };
        context.getMainLooper().dump(printer, "");
    }

    /**
     * Entries are concatenated as they are, so any separation between them must already be inside
     * the strings.
     */
    private static void appendBlockMsg(StringBuilder builder) {
        LogUtil.e("收集anr block");
        List<String> list = BlockMsgCatcher.getInstance().getRecentBlockStacktrace(60000L);
        for (String string : list) {
            builder.append(string);
        }
    }

    /**
     * With isMainAlone, the only tid dumped is the process id, which on Linux equals the main
     * thread's tid. Otherwise every numeric entry under /proc/self/task is dumped. Header and
     * footer are turned off, and the SDK's boolean result is returned unchanged.
     */
    public static boolean generateCustomLogOfNativeStack(boolean isMainAlone) {
        CustomLogInfo logInfo = new CustomLogInfo(new StringBuffer(), "unexp");
        ArrayList<Integer> tidList = new ArrayList<Integer>();
        tidList.add(Process.myPid());
        logInfo.mDumpTids = isMainAlone ? tidList : getAllTids();
        logInfo.mAddHeader = false;
        logInfo.mAddFooter = false;
        return CrashApi.getInstance().generateCustomLog(logInfo);
    }

    /**
     * Each directory name under /proc/self/task is a thread id. The filter drops ".", and names
     * that fail to parse are skipped one by one. If list returns null, the loop throws, the outer
     * catch ends the scan, and an empty list is returned.
     */
    private static ArrayList<Integer> getAllTids() {
        ArrayList<Integer> tidList = new ArrayList<>();
        try {
            File file = new File("/proc/self/task");
            String[] list = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !".".equals(filename);
                }
            });
            for (String s : list) {
                try {
                    tidList.add(Integer.parseInt(s));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return tidList;
    }

    /**
     * Returns without any change for an empty path, empty text, or a missing or unreadable file.
     */
    public static void writeAnrInfo2Log(String srcFile, String moreMsg) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(moreMsg)) {
            return;
        }
        File file = new File(srcFile);
        if (!file.exists() || !file.canRead()) {
            LogUtil.e("can't read anr file");
            return;
        }
        LogUtil.d("file size: " + file.length());
        File tmpFile = new File(srcFile + ".tmp");
        BufferedReader bufferedReader = null;
        PrintWriter printWriter = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(srcFile);
             bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
            printWriter = new PrintWriter(fileOutputStream);

            String temp = null;
            // Set once moreMsg is written, so the text goes in a single time, just before the
            // first line starting with "traces end.". If no such line exists, the copy equals the
            // original.
            boolean appendFlag = false;
            while ((temp = bufferedReader.readLine()) != null) {
                if (!appendFlag) {
                    if (temp.startsWith("traces end.")) {// native stacktrace
                        // end
                        printWriter.println(moreMsg);
                        appendFlag = true;
                    }
                }
                printWriter.println(temp);
            }
            // Flushing before checkError makes buffered write failures visible. On error the
            // thrown exception skips the replace step, and the original file stays as it was.
            printWriter.flush();
            if (printWriter.checkError()) {
                throw new IOException("write to temp file failed");
            }
            // The original is replaced by deleting it and renaming the .tmp copy onto its path.
            file.delete();
            tmpFile.renameTo(file);
            LogUtil.e("save java and native stacktrace end");
        } catch (Throwable t) {
            t.toString();
            LogUtil.e("exception: " + t.toString());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (printWriter != null) {
                    printWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Works like writeAnrInfo2Log, but places lastStackTrace before the first separator line that
     * is directly followed by a line starting with "native stack:". The same early returns and
     * .tmp replacement apply.
     */
    public static void writeLastStackTrace2AnrInfo(String srcFile, String lastStackTrace) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(lastStackTrace)) {
            return;
        }
        File file = new File(srcFile);
        if (!file.exists() || !file.canRead()) {
            LogUtil.e("can't read anr file");
            return;
        }
        LogUtil.d("file size: " + file.length());
        File tmpFile = new File(srcFile + ".tmp");
        BufferedReader bufferedReader = null;
        PrintWriter printWriter = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(srcFile);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            FileOutputStream fileOutputStream = new FileOutputStream(tmpFile);
            printWriter = new PrintWriter(fileOutputStream);

            String temp = null;
            boolean appendFlag = false;
            while ((temp = bufferedReader.readLine()) != null) {
                if (!appendFlag) {
                    if (temp.startsWith("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---")) {
                        // Reading ahead consumes a line, so both lines are printed here and the
                        // loop skips its own print. If the separator is the last line, nextLine is
                        // null and nothing more is written.
                        String nextLine = bufferedReader.readLine();
                        if (!TextUtils.isEmpty(nextLine) && nextLine.startsWith("native stack:")) {
                            printWriter.println(lastStackTrace);
                            appendFlag = true;
                        }

                        printWriter.println(temp);
                        if (nextLine != null) {
                            printWriter.println(nextLine);
                        }
                        continue;
                    }

                }
                printWriter.println(temp);
            }
            printWriter.flush();
            if (printWriter.checkError()) {
                throw new IOException("write to temp file failed");
            }
            file.delete();
            tmpFile.renameTo(file);
            LogUtil.e("save java and native stacktrace end");
        } catch (Throwable t) {
            t.toString();
            LogUtil.e("exception: " + t.toString());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (printWriter != null) {
                    printWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
