/*
 * Carries the merged tracking map as the payload of a performance event.
 */
package com.yc.module.player.tracker;

import java.util.Map;

public class TrackEventData {
    public Map<String, String> args;

    public TrackEventData(Map<String, String> map) {
        args = map;
    }
}
