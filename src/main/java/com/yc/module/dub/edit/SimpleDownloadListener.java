/*
 * A DownloadListener whose every callback does nothing, so subclasses can override only the events
 * they need.
 */
package com.yc.module.dub.edit;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

public class SimpleDownloadListener implements DownloadListener {
    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
    }

    @Override
    public void onDownloadFinish(String url, String path) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean downloading) {
    }

    @Override
    public void onFinish(boolean isOk) {
    }

    /**
     * The network-limit callback is never invoked here, so whatever it would do is skipped.
     */
    @Override
    public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

    }
}
