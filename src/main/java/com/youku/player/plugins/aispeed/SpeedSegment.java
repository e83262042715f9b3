/*
 * A mutable holder that serves as either a speed range or a usage counter.
 */
package com.youku.player.plugins.aispeed;

public class SpeedSegment {
    public int endPos;

    public long lastUpdateSecond = -1;
    public double speed;
    public int mStartPos;
    public long usageMs;
}
