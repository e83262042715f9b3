/*
 * Defines the downloader interface as synchronized methods that do nothing, except that
 * startDownloadData logs its URL. Subclasses override the start and stop methods they support.
 */
package com.youku.android.downloader;

import android.util.Log;

/**
 * OPR 下载器基类，所有的下载任务均需要继承
 */
public class OprDownloaderBase {
    public synchronized void startDownloadData(String url, OPRDownloaderDataCallback callback) {
        Log.d("OPRDownloaderBase", "OnDownloadData url: " + url);
    }

    public synchronized void stopDownloadData() {
    }

    public synchronized void startDownloadFile(String url, String fileName, OPRDownloaderFileCallback callback) {
    }

    public synchronized void stopDownloadFile(String url) {
    }
}
