// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.inner;

public interface IEnLoaderListener extends ILoaderListener {
    void onStart();

    void onProgress(long finished, long total);

    void onPaused(boolean userPause);

    void onCanceled();

    void onError(int errorCode, String errorMessage);

    void onCompleted(boolean fromCache, long fileSize, String cachePath);
}
