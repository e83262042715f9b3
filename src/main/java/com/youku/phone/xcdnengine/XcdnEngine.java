/*
 * Runs each download as a FutureTask on a shared cached thread pool and names it by a handle from
 * a process-wide counter. startDownload puts the task in this engine's tasks map before running
 * it. The task removes itself when download returns, and cancelDownload removes and interrupts it.
 * download streams the response in 8 KB chunks to the file, to an IXcdnCallback2, or to both. Its
 * return value becomes the status of the single EVENT_FINISH sent to the callback.
 */
package com.youku.phone.xcdnengine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.phone.xcdn.api.IXcdnCallback2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a url into a file on a worker thread and reports the end as event
 * {@link #EVENT_FINISH}: status {@link #STATUS_SUCCESS}, or the failure's code. Of the options
 * only "cdn_timeout_ms" is used; downloads go straight over HTTP. An {@link IXcdnCallback2} also
 * gets the bytes as they arrive; when path is a directory they go only to it, and no file is written.
 */
public class XcdnEngine {
    public static final int EVENT_FINISH = 8;
    public static final int STATUS_SUCCESS = 32;
    /**
     * Used both as the failed status and as the handle of a refused download; no real handle
     * equals it, since handles start at 1.
     */
    private static final int STATUS_FAILED = -1;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Static, so handles stay unique across all engines in the process.
     */
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    /**
     * Holds each download from startDownload until its task ends or is cancelled, so cancelling a
     * finished or unknown handle does nothing.
     */
    private final Map<Long, Future<?>> tasks = new ConcurrentHashMap<>();

    public interface Callback {
        void onEvent(long handle, int event, int status, String info);
    }

    public XcdnEngine(Context context) {
    }

    public XcdnEngine(Context context, boolean unused) {
        this(context);
    }

    public long xcdnDownload(String url, String path, Map<String, String> options, Callback callback) {
        return startDownload(url, path, options, callback);
    }

    /** Returns the download's handle (above 0), or -1 when there is nothing to download. */
    public long startDownload(final String url, final String path, Map<String, String> options, final Callback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return STATUS_FAILED;
        }
        // Fifteen seconds applies to both connect and read; a cdn_timeout_ms of "5000" gives 5000,
        // while "abc" fails to parse and keeps 15000.
        int timeout = 15000;
        try {
            if (options != null && options.get("cdn_timeout_ms") != null) {
                timeout = Integer.parseInt(options.get("cdn_timeout_ms"));
            }
        } catch (NumberFormatException ignored) {
        }
        final long handle = NEXT_HANDLE.getAndIncrement();
        final int timeoutMs = timeout;
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                // Only an IXcdnCallback2 gets the chunks; a plain Callback still gets the finish
                // event.
                int status = download(url, path, timeoutMs, handle,
                        callback instanceof IXcdnCallback2 ? (IXcdnCallback2) callback : null);
                tasks.remove(handle);
                // After cancelDownload interrupts the worker, no finish event is sent for that
                // handle.
                if (callback != null && !Thread.currentThread().isInterrupted()) {
                    callback.onEvent(handle, EVENT_FINISH, status, path);
                }
            }
        }, null);
        // The task goes into the map before it runs, so a cancel made right after this method
        // returns still finds it.
        tasks.put(handle, task);
        EXECUTOR.execute(task);
        return handle;
    }

    public void cancelDownload(long handle) {
        Future<?> task = tasks.remove(handle);
        if (task != null) {
            task.cancel(true);
        }
    }

    private static int download(String url, String path, int timeoutMs, long handle, IXcdnCallback2 dataCallback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            int code = conn.getResponseCode();
            // A non-2xx code such as 404 becomes the status itself, so callers should test for
            // STATUS_SUCCESS rather than for a negative value.
            if (code < 200 || code >= 300) {
                return code;
            }
            File file = new File(path);
            // The file is skipped only when a data callback exists and path is an existing
            // directory; otherwise path is the target file, and its missing parent directories are
            // created first.
            boolean toFile = !(dataCallback != null && file.isDirectory());
            File dir = file.getParentFile();
            if (toFile && dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // When out is null, try-with-resources does not close it, so the directory case needs
            // no separate branch.
            try (InputStream in = conn.getInputStream(); OutputStream out = toFile ? new FileOutputStream(file) : null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (out != null) {
                        out.write(buffer, 0, n);
                    }
                    if (dataCallback != null) {
                        // Copies exactly n bytes because the next read overwrites buffer; a last
                        // read of 100 bytes yields a 100-byte array.
                        dataCallback.onData(handle, Arrays.copyOf(buffer, n), null);
                    }
                }
            }
            return STATUS_SUCCESS;
        } catch (Exception e) {
            Log.w("XcdnEngine", "download failed: " + e);
            return STATUS_FAILED;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
