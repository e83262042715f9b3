/*
 * Posts left-bottom tip show and hide requests onto a player context's event bus, wrapping each
 * payload in a small map.
 */
package com.yc.module.player.plugin.tipsview.control;

import android.text.TextUtils;

import com.yc.module.player.plugin.tipsview.leftbottom.LeftBottomTipsConfig;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;

public class TipsEvents {

    public static void postShowTips(PlayerContext playerContext,LeftBottomTipsConfig leftBottomTipsConfig){
        Event event = new Event("kubus://player/request/request_left_bottom_tips_show");
        HashMap map = new HashMap(2);
        map.put("object",leftBottomTipsConfig);
        event.data = map;
        // The show request carries the config under "object" and is posted sticky, unlike the hide
        // request.
        playerContext.getEventBus().postSticky(event);
    }

    public static void postHideTips(PlayerContext playerContext, String tipsType){
        // A null or empty type returns early without posting anything.
        if (TextUtils.isEmpty(tipsType)){
            return;
        }
        Event event = new Event("kubus://player/request/request_left_bottom_tips_hide");
        HashMap map = new HashMap(2);
        map.put("type",tipsType);
        event.data = map;
        playerContext.getEventBus().post(event);
    }
}
