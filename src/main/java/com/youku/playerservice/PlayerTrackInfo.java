/*
 * Listener base for player tracking: reportTrack and reportEvent are empty hooks a subclass can
 * override to receive events. The nested TrackProperties gives null-tolerant lookups into a string
 * map and a double map.
 */
package com.youku.playerservice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.statistics.Track;

import java.util.Map;

public class PlayerTrackInfo {

    private static transient IpChange $ipChange;

    /**
     * Does nothing by default.
     */
    public void reportTrack(Track event, String params, TrackProperties properties) {
        if (AndroidInstantRuntime.support($ipChange, "5291")) {
            $ipChange.ipc$dispatch("5291", new Object[]{this, event, params, properties});
        }
    }

    /**
     * Does nothing by default.
     */
    public void reportEvent(String params, TrackProperties properties) {
        if (AndroidInstantRuntime.support($ipChange, "5281")) {
            $ipChange.ipc$dispatch("5281", new Object[]{this, params, properties});
        }
    }


    /**
     * Read-only lookups over the string and double properties handed to reportTrack and
     * reportEvent.
     */
    public static class TrackProperties {

        private static transient IpChange $ipChange;

        private Map<String, String> stringProps;

        private Map<String, Double> doubleProps;

        /**
         * Keeps the given map references without copying, so later changes to the caller's maps
         * show through, and either map may be null.
         */
        public TrackProperties(Map<String, String> stringProps, Map<String, Double> doubleProps) {
            this.stringProps = stringProps;
            this.doubleProps = doubleProps;
        }

        /**
         * Returns null both when the string map is null and when the key is absent, so a caller
         * cannot tell these two cases apart.
         */
        public String getString(String key) {
            return AndroidInstantRuntime.support($ipChange, "5230")
                    ? (String) $ipChange.ipc$dispatch("5230", new Object[]{this, key})
                    : stringProps != null ? stringProps.get(key) : null;
        }

        /**
         * A missing key or absent map yields null rather than a number, so unboxing the result
         * without a check would throw.
         */
        public Double getDouble(String key) {
            return AndroidInstantRuntime.support($ipChange, "5234")
                    ? (Double) $ipChange.ipc$dispatch("5234", new Object[]{this, key})
                    : doubleProps != null ? doubleProps.get(key) : null;
        }

    }

}
