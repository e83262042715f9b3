package com.youku.playerservice.util;

import com.youku.player.util.PlayerLog;

/**
 * The play log lines of the media player: plain ones, state changes, and lines of one trace.
 */
public class TLogUtil {

    public static void playLog(String msg) {
        PlayerLog.playLog(msg);
    }

    public static void logState(String state) {
        PlayerLog.playLog("[state] " + state);
    }

    /** One line of a trace: its id, the object it is about, and the text. */
    public static void logWithState(String traceId, String state, String msg) {
        PlayerLog.playLog("[" + traceId + "][" + state + "] " + msg);
    }
}
