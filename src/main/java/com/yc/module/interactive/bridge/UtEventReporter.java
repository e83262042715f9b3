/*
 * Reports game custom events to the UT analytics service under page_child_game_view, adding the
 * device score and an spm value to each event.
 */
package com.yc.module.interactive.bridge;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.interactive.game.event.GameUTEventListener;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

/**
 * ut 上报事件
 */
public class UtEventReporter implements GameUTEventListener {

    int deviceScore = ServiceManager.getService(IDevice.class).getDeviceScore();
    IUTBase utBase = ServiceManager.getService(IUTBase.class);

    /**
     * 上报page=page_child_game_view, arg1=19999, arg2=eventId
     */
    @Override
    public void gameUtCustomEvent(String eventId, HashMap<String, String> args) {
        // A map the caller passes in is changed in place; null is replaced by a new empty map.
        HashMap<String, String> map = args;
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("deviceScore", String.valueOf(GameEngine.getDeviceScore()));
        // For event id start, the spm is IUTBase.SITE followed by .page_child_game_view.start.
        map.put("spm", IUTBase.SITE + ".page_child_game_view." + eventId);
        utBase.utCustomEvent("page_child_game_view", 19999, eventId, null, map);
    }
}
