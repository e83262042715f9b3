/*
 * Callbacks that report whether a download is cancelled and deliver its completion or failure
 * result.
 */
package com.youku.service.download;

public interface IDownloadHandler {
    boolean isCancel();

    void onCompleted(DownloadInfo.DownloadResult downloadResult);

    void onException(DownloadInfo.DownloadResult downloadResult);
}
