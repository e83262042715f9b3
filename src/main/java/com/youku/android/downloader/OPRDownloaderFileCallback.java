package com.youku.android.downloader;

/** Result of a download into a file. */
public interface OPRDownloaderFileCallback {
    void OnOPRDownloaderFileReady(String fileName, int length);

    void OnOPRDownloaderFileError(int errorCode, String errorMsg);
}
