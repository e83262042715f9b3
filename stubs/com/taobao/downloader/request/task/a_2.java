// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request.task;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;

/** A running request: its listener and state. */
public class a_2 {
    public final int taskId;
    public final DownloadRequest request;
    public final DownloadListener listener;
    public volatile boolean foreground;
    public volatile boolean paused;
    public volatile boolean cancelled;

    public a_2(int taskId, DownloadRequest request, DownloadListener listener) {
        this.taskId = taskId;
        this.request = request;
        this.listener = listener;
        this.foreground = request.downloadParam.foreground;
    }
}
