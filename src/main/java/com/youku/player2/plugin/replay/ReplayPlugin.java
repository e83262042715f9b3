/*
 * Restarts the current video on a replay request event. The handler reads an optional start time
 * and no-ad flag from the event's map, writes them into the player's current play info, and passes
 * that same info back to playVideo. Registering in the constructor makes the handler live as soon
 * as the plugin exists.
 */
package com.youku.player2.plugin.replay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.Player;

import java.util.Map;

/**
 * @description 重播事件
 */
public class ReplayPlugin extends AbsPlugin {
    private static transient IpChange $ipChange;

    protected Player mPlayer;

    public ReplayPlugin(PlayerContext playerContext, PluginConfig2 pc) {
        super(playerContext, pc);
        mPlayer = playerContext.getPlayer();
        this.mAttachToParent = true;
        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/request/request_player_replay"}, priority = 1,threadMode = ThreadMode.POSTING)
    public void replayForUPS(Event event){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29625")) {
            change.ipc$dispatch("29625", new Object[]{this, event});
            return;
        }
        if(mPlayer==null){
            mPlayer = mPlayerContext.getPlayer();
        }
        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d("ReplayPlugin", "replayForUPS:" + mPlayer.getPlayVideoInfo().vid);
        }
        // event.data must be a Map; a "time" that is not an Integer, or an "is_no_ad" that is not
        // a Boolean, fails the cast.
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer point = (Integer) data.get("time");
        // Missing or negative times become 0, so -3 replays from the start.
        if(point==null || point<0){
            point = 0;
        }
        Boolean is_no_ad = (Boolean) data.get("is_no_ad");
        if(is_no_ad==null){
            is_no_ad = false;
        }
        mPlayer.getPlayVideoInfo().point = point;
        mPlayer.getPlayVideoInfo().noAd = is_no_ad;
        mPlayer.getPlayVideoInfo().flagClearedOnReplay = false;
        // Fields not set above keep their values from the previous play, since the same info
        // object is reused.
        mPlayer.playVideo(mPlayer.getPlayVideoInfo());
    }
}
