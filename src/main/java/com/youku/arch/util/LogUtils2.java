/*
 * Builds log messages by joining variable arguments with spaces in pooled StringBuilders, then
 * passes them to android.util.Log at verbose, debug, warn or error level. The logd, loge,
 * logError, logErrorTagged, logDebug and logVerbose methods only forward to v, d or e. The two
 * object methods log a single non-null object under a fixed tag. The static tag fields are set
 * through setTag, which the static block runs once.
 */
package com.youku.arch.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Locale;

public class LogUtils2 {

    public static final String lineSeparator = System.getProperty("line.separator");

    private static boolean tagEmpty = true;

    private static String tag;

    /**
     * Read once at class load from the provider, so a later change is not seen.
     */
    public static final boolean DEBUG = AppInfoProvider2.isDebuggable();
    private static final boolean debugEnabled = LogUtils2.DEBUG;

    static {
        setTag(false, "OneArch");
    }

    public static void setTag(final boolean isDebug, @Nullable String customTag) {
        LogUtils2.tag = customTag;
        // tagEmpty mirrors the stored tag and is true for a null or empty tag.
        tagEmpty = TextUtils.isEmpty(tag);
    }

    public static void v(final String tag, final Object... object) {
        // Each element is followed by one space, so d("T", "a", 1) logs "a 1 " with a trailing
        // space, and a null element appears as "null".
        final StringBuilder sb = SynchronizedPoolHelper2.acquireStringBuilder();
        for (Object o : object) {
            sb.append(o);
            sb.append(" ");
        }
        // The text is copied out before the builder goes back to the pool, so the logged message
        // no longer depends on that builder.
        final String message = sb.substring(0);
        SynchronizedPoolHelper2.releaseStringBuilder(sb);
        Log.v(tag, message);
    }

    public static void logDebugObject(final Object object) {
        if (object != null) {
            Log.d("Youku", object.toString());
        }
    }

    public static void d(final String tag, final Object... object) {
        final StringBuilder sb = SynchronizedPoolHelper2.acquireStringBuilder();
        for (Object o : object) {
            sb.append(o);
            sb.append(" ");
        }
        final String message = sb.substring(0);
        SynchronizedPoolHelper2.releaseStringBuilder(sb);
        Log.d(tag, message);
    }

    public static void w(final String tag, final Object... object) {
        final StringBuilder sb = SynchronizedPoolHelper2.acquireStringBuilder();
        for (Object o : object) {
            sb.append(o);
            sb.append(" ");
        }
        final String message = sb.substring(0);
        SynchronizedPoolHelper2.releaseStringBuilder(sb);
        Log.w(tag, message);
    }

    public static void logErrorObject(final Object object) {
        if (object != null) {
            Log.e("Youku", object.toString());
        }
    }

    public static void logd(final String tag, final String msg) {
        d(tag, msg);
    }

    public static void loge(final String tag, final String msg) {
        e(tag, msg);
    }

    public static void e(final String tag, final Object... object) {
        final StringBuilder sb = SynchronizedPoolHelper2.acquireStringBuilder();
        for (Object o : object) {
            sb.append(o);
            sb.append(" ");
        }
        final String message = sb.substring(0);
        SynchronizedPoolHelper2.releaseStringBuilder(sb);
        Log.e(tag, message);
    }

    public static void logError(final String tag, final Object... object) {
        e(tag, object);
    }

    public static void logErrorTagged(final String tag, final Object... object) {
        e(tag, object);
    }

    public static void logDebug(final String tag, final Object... object) {
        d(tag, object);
    }

    public static void logVerbose(final String tag, final Object... object) {
        v(tag, object);
    }

    public static void logException(final Throwable t, final String format, final Object... args) {
        // Locale.US keeps number formatting fixed, for example a decimal point rather than a
        // comma, whatever the device locale.
        Log.e("Youku", format(format, args), t);
    }

    private static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
