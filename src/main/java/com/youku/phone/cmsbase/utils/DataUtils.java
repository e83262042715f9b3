/*
 * Holds process-wide data-loading settings as static fields, set when the class is first
 * initialized: the cache path, channel page counters, cache and preload flags, and timeouts. It
 * also offers a helper that turns a stack trace into text. Building URLCacheDataPath calls the app
 * context, so that context must exist before DataUtils is first touched.
 */
package com.youku.phone.cmsbase.utils;

import android.os.Handler;
import android.os.Looper;

import com.youku.arch.util.SynchronizedPoolHelper2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DataUtils {
    public static boolean isChannelPagePreLoad = true;
    public static final String URLCacheDataPath = AppInfoProvider2.getAppContext().getCacheDir() + File.separator
            + "youku/cacheData/";
    private static String cachePath = null;
    public static int channelPageCountA = 0;
    public static int channelPageCountB = 0;
    public static int channelPageCountC = 0;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean isCacheEnabled = true;
    /**
     * Each timeout is 10 * 1000 = 10000 and public static, so a change reaches every later reader.
     */
    public static int connectTimeout = 10 * 1000;
    public static int readTimeout = 10 * 1000;
    public static int writeTimeout = 10 * 1000;
    public static int socketTimeout = 10 * 1000;
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
    private static int pendingCount = 0;


    /**
     * Walks the frames in order and wraps each one in CRLF on both sides, so frames A and B yield
     * "\r\nA\r\n\r\nB\r\n". A null exception throws inside the try and gets the fixed fallback
     * text.
     */
    public static String getErrorInfoFromException(Exception e) {
        try {
            StringBuilder builder = SynchronizedPoolHelper2.acquireStringBuilder();
            StackTraceElement[] stackTraceElement = e.getStackTrace();
            for (int i = 0; i < stackTraceElement.length; i++) {
                builder.append("\r\n");
                builder.append(stackTraceElement[i].toString());
                builder.append("\r\n");
            }
            // toString copies the text before the builder returns to the pool, so later reuse of
            // the builder cannot change the result.
            String result = builder.toString();
            SynchronizedPoolHelper2.releaseStringBuilder(builder);
            return result;
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }

    public static interface Callback {
        public void onSuccess();

        public void onFail();
    }

}
