/*
 * Routes this player's traffic data into a DataTrafficReporter. It listens both as a track-info
 * listener and on the event bus, and each new play request starts a fresh reporter. Track events
 * and certain player info payloads are then forwarded to that reporter. Before the first new
 * request the reporter is null, so everything is dropped.
 */
package com.youku.player2.plugin.datatraffic;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerTrackInfo;

import java.util.Map;

public class DataTrafficPlugin extends PlayerTrackInfo {

    private DataTrafficReporter reporter;
    private Player mPlayer;

    public DataTrafficPlugin(PlayerContext playerContext){
        mPlayer = playerContext.getPlayer();
        mPlayer.getPlayerTrack().addPlayerTrackInfoListener(this);
        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request",priority = 1,threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event){
        // Replacing the reporter also discards its accumulated heartbeat total, so each request is
        // counted on its own.
        reporter = new DataTrafficReporter();
    }

    @Override
    public void reportEvent(String eventName, TrackProperties properties) {
        if(reporter == null){
            return ;
        }
        reporter.reportPlayEvent(eventName,properties);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info",priority = 1,threadMode = ThreadMode.POSTING)
    public void onInfo(Event event){
        if(reporter == null){
            return;
        }
        // The payload is a map; what, arg1 and arg2 must be present as Integers, or the int casts
        // throw.
        Map<String, Object> data = (Map) event.data;
        int what = (int) data.get("what");
        int arg1 = (int) data.get("arg1");
        int arg2 = (int) data.get("arg2");
        Object object = data.get("object");
        // info codes whose payload carries traffic statistics
        switch (what) {
            case 1012:
            case 1014:
            case 1016:
                // The payload object is turned into a string, so a null object reaches the
                // reporter as "null".
                reporter.stat(String.valueOf(object));
                break;
        }
    }
}
