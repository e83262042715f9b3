/*
 * Callbacks a download reports through: one segment finished, received counts updated, or one
 * segment failed.
 */
package com.dalroria.android.playback.download.v2;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;

public interface DownloadListener {

    void onRequestFinish(DownloadInfo.SegInfo segInfo);

    void onReceived(int currentReceived, int totalReceived);

    void onException(DownloadInfo.SegInfo segInfo, Throwable e);
}
