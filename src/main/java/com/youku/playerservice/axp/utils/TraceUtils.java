package com.youku.playerservice.axp.utils;

import android.content.Context;

/**
 * Helpers of the play trace: the switch that turns it on, and the forms the trace values take.
 */
public class TraceUtils {

    /** Off unless the remote config turns it on. */
    public static boolean isEnabled(Context context) {
        return context != null && ApsUtil.getBooleanConfig("axp_trace_config", "enable_trace", false);
    }

    /** The video id in its encoded form. */
    public static String encodeVid(String vid) {
        return vid == null ? null : IdCodec.encode(vid);
    }

    /** A trace serialised as JSON; a missing trace ("null") gives "". */
    public static String formatTrace(String traceJson) {
        if (traceJson == null || "null".equals(traceJson)) {
            return "";
        }
        return traceJson;
    }
}
