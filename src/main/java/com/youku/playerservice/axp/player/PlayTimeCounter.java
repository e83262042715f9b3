/*
 * Accumulates play time by counting the distinct wall-clock seconds in which tick() is called,
 * adding 1000 ms for each new second. getPlayTime adds an optional base taken from the play
 * parameters and caps the sum to the int range.
 */
package com.youku.playerservice.axp.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.utils.AxpLogger;

public class PlayTimeCounter {
    private static transient IpChange $ipChange;
    private double elapsedMs;
    /**
     * Starts at -1, so the very first tick always counts as a new second.
     */
    private long lastTickSecond = -1;
    private final Integer playTimeBase;

    public PlayTimeCounter(PlayParams params) {
        // Null when the parameter is absent, and a value of another type fails this cast.
        this.playTimeBase = (Integer) params.get("playTimeBase");
    }

    public void tick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13624")) {
            ipChange.ipc$dispatch("13624", new Object[]{this});
            return;
        }
        long tick = System.currentTimeMillis() / 1000;
        // Adds a flat 1000 however many seconds passed since the last tick, so ticks at 10.2 s,
        // 10.7 s and 13.1 s yield 2000, not 3000.
        if (this.lastTickSecond != tick) {
            AxpLogger.d("PlayCostTime", "cost:" + (tick - this.lastTickSecond));
            this.lastTickSecond = tick;
            this.elapsedMs += 1000.0d;
        }
    }

    public double getElapsedMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13573")) {
            return ((Double) ipChange.ipc$dispatch("13573", new Object[]{this})).doubleValue();
        }
        return this.elapsedMs;
    }

    public int getPlayTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13621")) {
            return ((Integer) ipChange.ipc$dispatch("13621", new Object[]{this})).intValue();
        }
        Integer num = this.playTimeBase;
        if (num != null) {
            // Clamps before the cast so a large sum saturates at Integer.MAX_VALUE instead of
            // wrapping; a base of 5000 with 3000 elapsed gives 8000.
            return (int) Math.min(((double) num.intValue()) + this.elapsedMs, 2.147483647E9d);
        }
        return (int) Math.min(this.elapsedMs, 2.147483647E9d);
    }
}
