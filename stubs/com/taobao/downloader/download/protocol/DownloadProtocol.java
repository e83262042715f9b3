// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.download.protocol;

import com.taobao.downloader.request.task.DownloadTask;

/** The transfer settings of a task (range support and redirects). */
public class DownloadProtocol {
    public final DownloadTask task;
    public boolean supportRange = true;

    public DownloadProtocol(DownloadTask task) {
        this.task = task;
    }
}
