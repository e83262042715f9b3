// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.impl;

import com.taobao.downloader.inner.IEnLoaderListener;

/** An IEnLoaderListener that ignores every event. */
public class DefaultEnLoaderListener implements IEnLoaderListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long finished, long total) {
    }

    @Override
    public void onPaused(boolean userPause) {
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onCompleted(boolean fromCache, long fileSize, String cachePath) {
    }
}
