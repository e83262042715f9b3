package com.youku.vpm.params;

import java.util.Map;

/**
 * Writes the play trackers' reports to the VPM log (debug lines only while debug logging is on).
 */
public class Reporter2 {

    public static void report(String tag, Map<String, String> strings, Map<String, Double> doubles) {
        VpmLog.logKeyFlowTagged(tag, strings + " " + doubles);
    }

    public static void log(String tag, Map<String, String> strings) {
        VpmLog.logKeyFlowTagged(tag, String.valueOf(strings));
    }

    public static void debug(String tag, String msg) {
        DebugLog.debug(tag, msg);
    }
}
