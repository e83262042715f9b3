package com.youku.android.downloader;

/** Result of a download into memory. */
public interface OPRDownloaderDataCallback {
    void OnOPRDownloaderDataReady(byte[] data);

    void OnOPRDownloaderDataError(int errorCode, String errorMsg);
}
