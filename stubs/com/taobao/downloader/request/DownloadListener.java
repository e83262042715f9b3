// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request;

/** Events of one download request. */
public interface DownloadListener {
    /** Lets the listener change the request's network setting and say so. */
    interface NetworkLimitCallback {
        void hasChangeParams(boolean changed);
    }

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean allSuccess);

    void onNetworkLimit(int networkType, Param param, NetworkLimitCallback callback);
}
