/*
 * For loopback-HTTP URLs, returns the segment's stored URL with "&f=p2p" appended; every other URL
 * gets null.
 */
package com.dalroria.android.playback.download.v2;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;

public class P2pUrlFixer implements IUrlFixer {

    @Override
    public String fix(DownloadInfo.SegInfo segInfo, String originUrl) {
        if(originUrl.startsWith("http://127.0.0.1")){
            return segInfo.url+"&f=p2p";
        }
        return null;
    }

    @Override
    public String name() {
        return "FixP2P";
    }
}
