package com.youku.playerservice.statistics;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.youku.playerservice.IPlayerTrack;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.util.concurrent.Callable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The statistics track of a player: one Track per play, begun by each new request, and the
 * listeners that receive the track's reports. The steps the player reports go into the track's
 * trace.
 */
public class StatisticsPlayerTrack implements IPlayerTrack {
    private final Context context;
    private final Player player;
    private final List<PlayerTrackInfo> trackInfoListeners = new CopyOnWriteArrayList<>();
    private volatile Track track;
    private volatile Callable<String> dynamicProperties;
    private volatile PlayerVideoInfo videoInfo;

    public StatisticsPlayerTrack(Context context, Player player) {
        this.context = context;
        this.player = player;
        this.track = new Track(context, player, null);
    }

    @Override
    public void onAction(String action, Bundle extra) {
        track.addTrace(action);
    }

    @Override
    public void setDynamicProperties(Callable<String> callable) {
        this.dynamicProperties = callable;
    }

    @Override
    public void addPlayerTrackInfoListener(PlayerTrackInfo l) {
        if (l != null && !trackInfoListeners.contains(l)) {
            trackInfoListeners.add(l);
        }
    }

    @Override
    public void removePlayerTrackInfoListener(PlayerTrackInfo l) {
        trackInfoListeners.remove(l);
    }

    @Override
    public void cleanPlayerTrackInfoListener() {
        trackInfoListeners.clear();
    }

    /** A new request begins a new track. */
    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        track = new Track(context, player, playVideoInfo);
        track.putTimestamp("newRequestTs", System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        track.addTrace("onStart");
    }

    @Override
    public void onMsg(Message m, long elapsedRealtime) {
        if (m != null) {
            track.addTrace("msg" + m.what);
        }
    }

    @Override
    public void onVVEnd() {
        track.putTimestamp("vvEndTs", System.currentTimeMillis());
    }

    @Override
    public void onPreparing() {
        track.addTrace("onPreparing");
    }

    @Override
    public Track getTrack() {
        return track;
    }

    /** The video info of the play that is counted. */
    public void updateInfoProxy(PlayerVideoInfo info) {
        this.videoInfo = info;
    }

    /** The player released the play of this video info. */
    public void trackRelease(PlayerVideoInfo info) {
        track.addTrace("release");
        this.videoInfo = null;
    }
}
