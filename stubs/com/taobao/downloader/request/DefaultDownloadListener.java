// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request;

/** A DownloadListener that ignores every event; override the ones you need. */
public class DefaultDownloadListener implements DownloadListener {
    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }

    @Override
    public void onNetworkLimit(int networkType, Param param, NetworkLimitCallback callback) {
    }
}
