/*
 * Writes messages to the Android log. The v, d, w and e methods join their arguments in a pooled
 * StringBuilder from SynchronizedPoolHelper2 and pass the text to the matching Log level under the
 * caller's tag. errorWithThrowable formats its message with the US locale and logs it with the
 * throwable under a fixed tag. A static tag is set at class load, but these logging methods take
 * their tag from the caller.
 */
package com.youku.arch.v3.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Locale;

public class OneArchLog {
    private static String tag;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static boolean tagEmpty = true;
    /**
     * Read once, at class initialization, from AppInfoProvider2.isDebuggable().
     */
    public static final boolean DEBUG = AppInfoProvider2.isDebuggable();
    private static final boolean debugEnabled = DEBUG;

    static {
        // Runs at class load, so the stored tag is "OneArch" before anyone calls setTag.
        setTag(false, "OneArch");
    }

    /**
     * Replaces the stored tag and recomputes tagEmpty, which becomes true for a null or empty tag.
     */
    public static void setTag(final boolean enableDebug, @Nullable final String tag) {
        OneArchLog.tag = tag;
        tagEmpty = TextUtils.isEmpty(OneArchLog.tag);
    }

    /**
     * 打印一句话到控制台
     *
     * @param message 内容
     */
    public static void v(final String tag, final Object... message) {
        // Each argument is followed by one space, so ("a", 1) becomes "a 1 " with a trailing
        // space. An empty argument list gives an empty string.
        final StringBuilder builder = SynchronizedPoolHelper2.obtainBuilder();
        for (final Object o : message) {
            builder.append(o).append(" ");
        }
        // The text is copied out before recycling, because recycleBuilder clears the builder and
        // hands it back to the shared pool.
        final String msg = builder.substring(0);
        SynchronizedPoolHelper2.recycleBuilder(builder);
        Log.v(tag, msg);
    }

    /**
     * 打印一句话到控制台
     *
     * @param message 内容
     */
    public static void d(final String tag, final Object... message) {
        final StringBuilder builder = SynchronizedPoolHelper2.obtainBuilder();
        for (final Object o : message) {
            builder.append(o).append(" ");
        }
        final String msg = builder.substring(0);
        SynchronizedPoolHelper2.recycleBuilder(builder);
        Log.d(tag, msg);
    }

    /**
     * 打印一句话到控制台
     *
     * @param message 内容
     */
    public static void w(final String tag, final Object... message) {
        final StringBuilder builder = SynchronizedPoolHelper2.obtainBuilder();
        for (final Object o : message) {
            builder.append(o).append(" ");
        }
        final String msg = builder.substring(0);
        SynchronizedPoolHelper2.recycleBuilder(builder);
        Log.w(tag, msg);
    }

    /**
     * 打印一句话到控制台
     *
     * @param message 内容
     */
    public static void e(final String tag, final Object... message) {
        final StringBuilder builder = SynchronizedPoolHelper2.obtainBuilder();
        for (final Object o : message) {
            builder.append(o).append(" ");
        }
        final String msg = builder.substring(0);
        SynchronizedPoolHelper2.recycleBuilder(builder);
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(Throwable t, String format, Object... args) {
        // Formatting with Locale.US keeps numbers the same on every device locale. A mismatch
        // between format and arguments throws before anything is logged.
        Log.e("OneArch", format(format, args), t);
    }

    private static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
