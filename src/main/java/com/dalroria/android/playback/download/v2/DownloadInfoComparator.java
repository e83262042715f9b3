package com.dalroria.android.playback.download.v2;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.util.Comparator;

/**
 * Order in which waiting downloads are started: the task made first starts first.
 */
public class DownloadInfoComparator implements Comparator<DownloadInfo> {
    @Override
    public int compare(DownloadInfo a, DownloadInfo b) {
        return Long.compare(a.createTime, b.createTime);
    }
}
