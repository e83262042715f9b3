package com.youku.arch.judge;

import android.util.Log;

import java.util.UUID;

/** Checks of the player's health; a white-screen check is known by the trace id it starts with. */
public class PlayerJudge {

    public static String startPlayerWhiteScreenCheck() {
        String traceId = UUID.randomUUID().toString();
        Log.d("PlayerJudge", "white screen check " + traceId);
        return traceId;
    }
}
