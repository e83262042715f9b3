/*
 * Writes a playlist to the session log. Each period is logged with its index, type and headers,
 * then each of its sources with its own index.
 */
package com.youku.playerservice.axp.mediasource.playlistdump;

import com.youku.alixplayer.IPlaylist;
import com.youku.alixplayer.system.playlist.Period2;
import com.youku.alixplayer.system.playlist.UrlSource;
import com.youku.playerservice.axp.utils.AxpLog;

import java.util.List;

public class PlaylistDumper {

    public static void dumpPlaylist(String sessionId, IPlaylist<Period2> playlist) {
        List<Period2> periods = playlist.getPeriodList();
        for(int i0 = 0; i0 < periods.size(); i0++) {
            Period2 period = periods.get(i0);
            AxpLog.sessionLog(sessionId, "period index=" + i0 + " type=" + period.getType() + "\n");
            AxpLog.sessionLog(sessionId, "header:" + period.getAllHeaders() + "\n");
            List sourceList = period.getSourceList();
            for(int i1 = 0; i1 < sourceList.size(); i1++) {
                // The cast assumes every source is a UrlSource; any other type throws
                // ClassCastException.
                UrlSource source = (UrlSource) sourceList.get(i1);
                AxpLog.sessionLog(sessionId, "source index=" + i1 + " " + source + "\n");
            }
        }
    }
}
