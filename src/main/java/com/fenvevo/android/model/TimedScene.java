/*
 * Base for timed scenes: holds a name, a time window, a duration returned by getDuration and a
 * started flag. checkRange accepts every pts, and the other hooks do nothing until a subclass
 * overrides them.
 */
package com.fenvevo.android.model;

public class TimedScene {
    protected String name;

    protected long endTime;
    protected long startTime;
    protected long duration;

    protected boolean isStart = false;

    public TimedScene(String logPrefix, long startTime, long endTime) {
        this.name = logPrefix + hashCode();

        this.startTime = startTime;

        this.endTime = endTime;
        this.duration = endTime - startTime;
    }

    public long getDuration() {
        return duration;
    }

    public boolean checkRange(long pts) {
        return true;
    }

    public void seekTo(long pts) {

    }

    public void stop() {

    }

    public void release() {

    }

}
