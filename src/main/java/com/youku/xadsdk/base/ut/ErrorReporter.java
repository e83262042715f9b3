/*
 * Sends xad_error traces through UtTracker, with the error code as arg2 and the video and session
 * ids in the map.
 */
package com.youku.xadsdk.base.ut;

import androidx.annotation.Nullable;

import com.youku.xadsdk.playerad.model.PlayerAdModel;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {
    /**
     * vid and session_id are left out when the model is null, while cur_time is always sent.
     */
    public static void reportError(int errorEventId, @Nullable PlayerAdModel playerAdModel, String errorCode, long curPosition) {
        Map<String, String> map = new HashMap<>(16);

        if (playerAdModel != null) {
            map.put("vid", playerAdModel.getVideoId());
            map.put("session_id", playerAdModel.getSessionId());
        }
        map.put("cur_time", String.valueOf(curPosition));
        UtTracker.getInstance().sendTrace("xad_error", String.valueOf(errorEventId), errorCode, map);
    }

    /**
     * Sends a fixed event id and error code, so only the ids vary.
     */
    public static void reportVideoError(String vid, String sessionId) {
        Map<String, String> map = new HashMap<>(16);

        map.put("vid", vid);
        map.put("session_id", sessionId);
        UtTracker.getInstance().sendTrace("xad_error", String.valueOf(27), "62004", map);
    }
}
