// Stand-in for the Weex 2 (MUS) engine SDK utilities (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import android.util.Log;

/** Builds one structured log line: instance, module, event, then values; done() writes it. */
public class LogBuilder {
    private final int level;
    private final StringBuilder line = new StringBuilder();

    private LogBuilder(int level, int instanceId, String module, String event) {
        this.level = level;
        line.append('[').append(instanceId).append("][").append(module).append("][").append(event).append(']');
    }

    public static LogBuilder create(int instanceId, String module, String event) {
        return new LogBuilder(Log.INFO, instanceId, module, event);
    }

    public static LogBuilder debug(int instanceId, String module, String event) {
        return new LogBuilder(Log.DEBUG, instanceId, module, event);
    }

    public static LogBuilder info(int instanceId, String module, String event) {
        return new LogBuilder(Log.INFO, instanceId, module, event);
    }

    public static LogBuilder warn(int instanceId, String module, String event) {
        return new LogBuilder(Log.WARN, instanceId, module, event);
    }

    public static LogBuilder error(int instanceId, String module, String event) {
        return new LogBuilder(Log.ERROR, instanceId, module, event);
    }

    /** Adds a message with a code (format arguments as String.format). */
    public LogBuilder a(int code, String format, Object... args) {
        line.append(" code=").append(code).append(' ')
                .append(args == null || args.length == 0 ? format : String.format(format, args));
        return this;
    }

    /** The same as a(code, format, args). */
    public LogBuilder append(int code, String format, Object... args) {
        return a(code, format, args);
    }

    /** Adds a message with a text code (format arguments as String.format). */
    public LogBuilder a(String code, String format, Object... args) {
        line.append(" code=").append(code).append(' ')
                .append(args == null || args.length == 0 ? format : String.format(format, args));
        return this;
    }

    /** Adds the time the logged event happened at. */
    public LogBuilder a(long timestamp) {
        line.append(" at=").append(timestamp);
        return this;
    }

    /** Adds a key and value. */
    public LogBuilder a(String key, Object value) {
        line.append(' ').append(key).append('=').append(value);
        return this;
    }

    public void done() {
        Log.println(level, "MUS", line.toString());
    }
}
