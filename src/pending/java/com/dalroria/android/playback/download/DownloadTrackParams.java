/*
 * Builds a string map of download tracking fields from one DownloadInfo, and fills every field in
 * the constructor.
 */
package com.dalroria.android.playback.download;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.util.HashMap;

final class DownloadTrackParams extends HashMap<String, String> {
    final DownloadInfo info;

    DownloadTrackParams(DownloadInfo downloadInfo) {
        this.info = downloadInfo;
        // The taskId "abc#net" gives taskid "abc" and cachesource "net"; "abc" alone gives an
        // empty cachesource, and any part after a second "#" is dropped.
        String[] split = this.info.taskId.split("#");
        put("vid", this.info.videoid);
        put("sid", this.info.showid);
        put("taskid", split[0]);
        put("cachesource", split.length > 1 ? split[1] : "");
        put("quality", DownloadUtils.getQualityName(this.info.format));
        // The exception id is reported only when the state is 2; every other state reports "0".
        put("errorcode", new StringBuilder().append("").append(this.info.getState() == 2 ? this.info.getExceptionId() : 0).toString());
        put("space", "" + DownloadUtils.getAvailableSpace());
        put("tasktime", "" + this.info.createTime);
    }
}
