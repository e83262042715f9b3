// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader;

import android.content.Context;
import com.taobao.downloader.impl.GlobalLoader;
import com.taobao.downloader.manager.PriorityTaskManager;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;

/** Downloads the files of a request over HTTP into its store path; returns a task id. */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static void init(Context context) {
        if (context != null && GlobalLoader.context == null) {
            GlobalLoader.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        manager();
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    private static synchronized PriorityTaskManager manager() {
        if (a_2.a_12 == null) {
            a_2.a_12 = new PriorityTaskManager();
        }
        return a_2.a_12;
    }

    public int download(DownloadRequest request, DownloadListener listener) {
        if (request == null || request.downloadList.isEmpty() || request.downloadParam.fileStorePath == null) {
            if (listener != null) {
                listener.onDownloadError(null, -1, "bad request");
                listener.onFinish(false);
            }
            return -1;
        }
        return manager().submit(request, listener != null ? listener
                : new com.taobao.downloader.request.DefaultDownloadListener());
    }

    public void cancel(int taskId) {
        manager().cancel(taskId);
    }

    /** Pauses a task. */
    public void aY(int taskId) {
        manager().pause(taskId);
    }

    public void resume(int taskId) {
        manager().resume(taskId);
    }

    /** Changes a running task. */
    public void a(int taskId, com.taobao.downloader.request.a_2 change) {
        manager().modify(taskId, change);
    }
}
