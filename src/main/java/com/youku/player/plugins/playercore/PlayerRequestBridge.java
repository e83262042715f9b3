/*
 * Connects player requests on the event bus to an IPlayerService by calling its doAction with a
 * matching action name. Setter handlers pass the event's data map straight through. Getter
 * handlers send an empty map and return the result to the requester through the bus response.
 * Registration happens in the constructor, so the player must be usable by the time the first
 * request arrives.
 */
package com.youku.player.plugins.playercore;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.callable.GetPtsCallable;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

import java.util.HashMap;
import java.util.Map;

public class PlayerRequestBridge {
    /**
     * The callable reads the PTS from the player each time it is invoked, not when it is handed
     * out, and ignores its argument; the result is cast to Integer, so any other return type
     * throws ClassCastException.
     */
    private final GetPtsCallable ptsCallable = new GetPtsCallable() {
        @Override
        public Integer call(Object o) {
            return (Integer) mPlayer.doAction("getCurrentVideoRealPts", new HashMap());
        }
    };
    private PlayerContext mPlayerContext;
    private IPlayerService mPlayer;

    public PlayerRequestBridge(PlayerContext context, IPlayerService player) {
        // The player is stored before registration so handlers that run once events arrive find it
        // set.
        this.mPlayer = player;
        this.mPlayerContext = context;
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://player/request/set_video_rend_move", threadMode = ThreadMode.POSTING, priority = 1)
    public void setVideoRendMove(Event event) {
        // Any exception, including a ClassCastException when the data is not a map, is caught and
        // dropped, so a bad request has no effect and leaves no trace.
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("setVideoRendMove", map);
        } catch (Exception e) {
        }
    }


    @Subscribe(eventType = "kubus://player/request/set_color_blind_type", threadMode = ThreadMode.POSTING, priority = 1)
    public void setColorBlindType(Event event) {
        // This is the same pass-through as setVideoRendMove: the map goes to the player unchanged
        // and failures are ignored.
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("setColorBlindType", map);
        } catch (Exception e) {
        }
    }


    @Subscribe(eventType = "kubus://player/request/set_night_mode", threadMode = ThreadMode.POSTING, priority = 1)
    public void setNightMode(Event event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("setNightMode", map);
        } catch (Exception e) {
        }
    }


    @Subscribe(eventType = "kubus://player/request/set_rotation_matrix", threadMode = ThreadMode.POSTING, priority = 1)
    public void setRotationMatrix(Event event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("setRotationMatrix", map);
        } catch (Exception e) {
        }
    }


    @Subscribe(eventType = "kubus://player/request/set_gyroscope_active", threadMode = ThreadMode.POSTING, priority = 1)
    public void setGyroscopeActive(Event event) {
        // The map's keys are not checked here; interpreting them is left to doAction.
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("setGyroscopeActive", map);
        } catch (Exception e) {
        }
    }

    @Subscribe(eventType = "kubus://player/request/set_render_video", threadMode = ThreadMode.POSTING, priority = 1)
    public void setRenderVideo(Event event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("setRenderVideo", map);
        } catch (Exception e) {
        }
    }

    @Subscribe(eventType = "kubus://player/request/user_set_extra_channel", threadMode = ThreadMode.POSTING, priority = 1)
    public void userSetExtraChannel(Event event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.data;
            mPlayer.doAction("userSetExtraChannel", map);
        } catch (Exception e) {
        }
    }

    @Subscribe(eventType = "kubus://player/request/get_extra_channel_tips_enable", threadMode = ThreadMode.POSTING, priority = 1)
    public void getExtraChannelTipsEnable(Event event) {
        // Unlike the setters, there is no try/catch here, so an exception from doAction leaves
        // this handler and no response is sent.
        Object result = mPlayer.doAction("getExtraChannelTipsEnable", new HashMap());
        mPlayerContext.getEventBus().response(event, result);
    }

    @Subscribe(eventType = "kubus://player/request/get_extra_channel_enable", threadMode = ThreadMode.POSTING, priority = 1)
    public void getExtraChannelEnable(Event event) {
        Object result = mPlayer.doAction("getExtraChannelEnable", new HashMap());
        mPlayerContext.getEventBus().response(event, result);
    }

    @Subscribe(eventType = "kubus://player/request/get_user_setting_extra_channel", threadMode = ThreadMode.POSTING, priority = 1)
    public void getUserSettingExtraChannel(Event event) {
        Object result = mPlayer.doAction("getUserSettingExtraChannel", new HashMap());
        mPlayerContext.getEventBus().response(event, result);
    }

    @Subscribe(eventType = "kubus://player/request/get_current_video_real_pts_callable", threadMode = ThreadMode.POSTING, priority = 1)
    public void getCurrentVideoRealPts(Event event) {
        // Responds with the callable rather than a value, so the requester can read the PTS later,
        // as often as needed.
        mPlayerContext.getEventBus().response(event,ptsCallable);
    }
}
