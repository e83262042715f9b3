/*
 * Extends IDownload with calls that create one or several downloads for a video id, and that
 * attach or detach an ICallback. The multi-download variants take either arrays of urls,
 * originUrls and optional indexes, or a single DownloadManager.CacheRequest.
 */
package com.dalroria.android.playback.download.core;

import com.dalroria.android.playback.download.DownloadManager;
import com.dalroria.android.playback.download.interfaces.ICallback;
import com.dalroria.android.playback.download.interfaces.IDownload;

public interface DownloadV2Adapter extends IDownload {
    void createDownload(String vid, String title, String url, boolean isAudio, boolean hasSubtitle, String format);

    void createDownloads(DownloadManager.CacheRequest cacheRequest);

    void createDownloads(String vid, String title, String[] urls, String[] indexes, String[] originUrls, boolean isAudio, boolean hasSubtitle, String from);

    void createDownloads(String vid, String[] urls, String[] originUrls, boolean isAudio, boolean hasSubtitle, String from);

    void registerCallback(ICallback callback);

    void unregister();
}
