/*
 * Requests that the player show a left-bottom tip by posting an event on the context's event bus,
 * whose data map holds the given config under the key "object".
 */
package com.youku.player2.plugin.tipsview.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.plugin.tipsview.leftbottom.LeftBottomTipsConfig;

import java.util.HashMap;

public class LeftBottomTipsPoster {
    private static transient  IpChange $ipChange;
    public static void postShowEvent(PlayerContext playerContext, LeftBottomTipsConfig config){
        if(AndroidInstantRuntime.support($ipChange,"30747")){
            $ipChange.ipc$dispatch("30747",new Object[]{playerContext,config});
            return;
        }
        Event event = new Event("kubus://player/request/request_left_bottom_tips_show");
        HashMap<String,Object> map = new HashMap<>(2);
        map.put("object",config);
        event.data = map;
        // The event is posted sticky, so a subscriber that registers after this call still
        // receives the latest request.
        playerContext.getEventBus().postSticky(event);
    }
}
