package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Log facade of the share lib: a global tag, a lowest level and the writers come from a
 * {@link LogExDef.Builder}; each line names the object or class that wrote it.
 */
public class Logger2 {
    private static String sTag = "LogEx";
    private static LogExDef.LogLvl sSetupLevel = LogExDef.LogLvl.VERBOSE;
    private static LogExDef.LogLvl sLevel = LogExDef.LogLvl.VERBOSE;
    private static List<LogExDef.ILogWriter> sWriters = new ArrayList<>();

    static {
        sWriters.add(new LogExDef.LogcatWriter());
    }

    public static synchronized void setup(LogExDef.Builder builder) {
        builder.applyDefaults();
        sTag = builder.tag;
        sSetupLevel = builder.level;
        sLevel = builder.level;
        sWriters = new ArrayList<>(builder.writers);
    }

    public static void init(LogExDef.Builder builder) {
        setup(builder);
    }

    public static synchronized void setTag(String tag) {
        if (StringUtils2.isValidStr(tag)) {
            sTag = tag;
        }
    }

    /**
     * Dev mode logs every level; leaving it restores the level given at setup.
     */
    public static synchronized void setDevMode(boolean devMode) {
        sLevel = devMode ? LogExDef.LogLvl.VERBOSE : sSetupLevel;
    }

    public static boolean isLoggable(LogExDef.LogLvl level) {
        return level != null && level.ordinal() >= sLevel.ordinal();
    }

    private static void log(LogExDef.LogLvl level, String tag, String msg) {
        if (!isLoggable(level)) {
            return;
        }
        String line = (StringUtils2.isValidStr(tag) ? "[" + tag + "] " : "") + msg;
        List<LogExDef.ILogWriter> writers;
        String globalTag;
        synchronized (Logger2.class) {
            writers = sWriters;
            globalTag = sTag;
        }
        for (LogExDef.ILogWriter writer : writers) {
            writer.writeLog(level, globalTag, line);
        }
    }

    public static void v(String tag, String msg) { log(LogExDef.LogLvl.VERBOSE, tag, msg); }
    public static void d(String tag, String msg) { log(LogExDef.LogLvl.DEBUG, tag, msg); }
    public static void i(String tag, String msg) { log(LogExDef.LogLvl.INFO, tag, msg); }
    public static void w(String tag, String msg) { log(LogExDef.LogLvl.WARN, tag, msg); }
    public static void e(String tag, String msg) { log(LogExDef.LogLvl.ERROR, tag, msg); }

    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void error(String tag, String msg) { e(tag, msg); }

    /** A critical message: written at error level whatever the level set. */
    public static void c(String tag, String msg) {
        String line = (StringUtils2.isValidStr(tag) ? "[" + tag + "] " : "") + msg;
        for (LogExDef.ILogWriter writer : sWriters) {
            writer.writeLog(LogExDef.LogLvl.ERROR, sTag, line);
        }
    }

    /** A failure to be seen whatever the level set. */
    public static void report(String msg) {
        c("REPORT", msg);
    }

    /** "SimpleClassName@hash" of the object, or the class name for a Class. */
    public static String tag(Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof Class) {
            return ((Class<?>) obj).getSimpleName();
        }
        return obj.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }

    public static String tag(Object obj, String name) {
        return StringUtils2.isValidStr(name) ? tag(obj) + "(" + name + ")" : tag(obj);
    }

    public static String makeTag(Object obj) { return tag(obj); }
    public static String getTag(Object obj) { return tag(obj); }
    public static String tagOf(Object obj) { return tag(obj); }
    public static String tagWith(Object obj, String name) { return tag(obj, name); }
    public static String tagWithName(Object obj, String name) { return tag(obj, name); }

    /**
     * The frame {@code depth} levels above the method that asks (0 is that method itself).
     */
    public static String callerInfo(int depth) {
        return frame(depth);
    }

    /** The caller of the method that asks. */
    public static String callerInfo() { return frame(1); }
    public static String caller() { return frame(1); }
    public static String getCaller() { return frame(1); }

    private static String frame(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0: getStackTrace, 1: frame, 2: the public entry here, 3: the method that asks.
        int idx = 3 + depth;
        if (idx >= stack.length) {
            return "unknown";
        }
        StackTraceElement el = stack[idx];
        String cls = el.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + el.getMethodName()
                + "(" + el.getFileName() + ":" + el.getLineNumber() + ")";
    }
}
