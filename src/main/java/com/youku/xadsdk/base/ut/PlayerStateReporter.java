/*
 * Sends one xad_player_state trace whose hit field is "true" or "false", with the session id as
 * arg2.
 */
package com.youku.xadsdk.base.ut;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Report player state.
 */
public class PlayerStateReporter {

    public static void reportPlayerState(@NonNull String sessionId, boolean isNormalState) {
        Map<String, String> ext = new HashMap<>();
        ext.put("hit", String.valueOf(isNormalState));
        UtTracker.getInstance().sendTrace("xad_player_state", String.valueOf(7), sessionId, ext);
    }
}
