/*
 * Holds one time window with the subtitles inside it: setTimeRange stores start and end shifted
 * back by an offset, and addSubtitle records text keyed by integer time in insertion order.
 */
package com.youku.player2.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;

public class PlaybackTimeInfo {
    private static transient IpChange $ipChange;
    public double endTime;
    public LinkedHashMap<Integer, String> subtitles = new LinkedHashMap<>();
    public double startTime;

    public void setTimeRange(double startTime, double endTime, double offset) {
        if (AndroidInstantRuntime.support($ipChange, "26338")) {
            $ipChange.ipc$dispatch("26338", new Object[]{this, startTime, endTime, offset});
            return;
        }
        // Both ends are moved by the same offset. For example, start 30.0, end 45.5 and offset
        // 10.0 give 20.0 and 35.5.
        this.startTime = startTime - offset;
        this.endTime = endTime - offset;
    }

    public void addSubtitle(Integer time, String subtitle) {
        if (AndroidInstantRuntime.support($ipChange, "26323")) {
            $ipChange.ipc$dispatch("26323", new Object[]{this, time, subtitle});
            return;
        }
        // Adding a time that is already present replaces its text, and the entry keeps its
        // original position in the map's order.
        this.subtitles.put(time, subtitle);
    }
}
