/*
 * Rewrites a segment's URL using its SegInfo, and names the rewriter.
 */
package com.dalroria.android.playback.download.v2;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;

public interface IUrlFixer {
    String fix(DownloadInfo.SegInfo segInfo, String url);
    String name();
}
