/*
 * Base for timed layers: holds a name built from a prefix and hashCode, the start and end times,
 * and duration as end minus start, with empty lifecycle hooks.
 */
package com.fenvevo.android.model;

public class TimedLayer {
    protected String name;

    protected long endTime;
    protected long startTime;
    protected long duration;

    public TimedLayer(String logPrefix, long startTime, long endTime) {
        this.name = logPrefix + hashCode();

        this.startTime = startTime;

        this.endTime = endTime;
        this.duration = endTime - startTime;
    }

    public void start() {
    }

    public void seekTo(long pts) {
    }

    public void stop() {
    }

    public void release() {
    }

}
