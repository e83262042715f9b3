package com.dalroria.android.f;

import android.os.SystemClock;

/**
 * Runs a tween against the clock: start() begins it, and each computeCurrent() (one per drawn
 * frame) updates getCurrent() and tells whether the tween is still running.
 */
public class TweenRunner {
    private final TweenSource source;
    private long startTime;
    private boolean running;
    private float current;

    public TweenRunner(TweenSource source) {
        this.source = source;
        this.current = source.valueAt(0);
    }

    public void reset() {
        running = false;
        current = source.valueAt(0);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    /** Updates the current value; false once the tween has ended (or was never started). */
    public boolean computeCurrent() {
        if (!running) {
            return false;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        current = source.valueAt(elapsed);
        if (elapsed >= source.getDuration()) {
            running = false;
        }
        return true;
    }

    public float getCurrent() {
        return current;
    }
}
