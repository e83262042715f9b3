/*
 * Sends extra VV-end arguments to the player's event bus as a single analytics event whose data is
 * the given map. Both public methods end in the same post. The key argument is ignored, and
 * nothing is sent when the context or its bus is null.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;

import java.util.Map;

public class PlayerTrackerHelper {
    /**
     * Patch hook: when a patch supports a method's id, the call goes to it and the body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static String TAG = "PlayerTrackerHelper";


    /**
     * 把 code_map 作为 VV 结束参数发送到播放器事件总线
     */
    public static void postVVArgs(PlayerContext playerContext, Map<String, String> code_map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7775")) {
            ipChange.ipc$dispatch("7775", new Object[]{playerContext, code_map});
            return;
        }
        // The key passed here is null, which makes no difference because the target method never
        // reads the key.
        postVVArgsWithKey(playerContext, null, code_map);
    }

    /**
     * key 不参与上报，只发送 value
     */
    @Deprecated
    public static void postVVArgsWithKey(PlayerContext playerContext, String key, Map<String, String> value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7779")) {
            ipChange.ipc$dispatch("7779", new Object[]{playerContext, key, value});
            return;
        }
        if (!hasEventBus(playerContext)) {
            return;
        }
        // Only the map is attached, with no copy made, and listeners receive it as event.data.
        Event e = new Event("kubus://analytics/notification/on_update_vv_end_args");
        e.data = value;
        playerContext.getEventBus().post(e);
    }

    /**
     * Guards both public paths: it returns true only when neither the context nor its bus is null.
     */
    private static boolean hasEventBus(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7769")) {
            return ((Boolean) ipChange.ipc$dispatch("7769", new Object[]{playerContext})).booleanValue();
        }
        if (playerContext == null || playerContext.getEventBus() == null) {
            return false;
        }
        return true;
    }
}
