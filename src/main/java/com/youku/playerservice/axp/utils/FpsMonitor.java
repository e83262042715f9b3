/*
 * Samples the frame rate by reposting a Choreographer frame callback on every frame and turning
 * the count over each window of at least one second into fps. start launches a callback chain,
 * cancel stops it from reposting, and getFps reads the last computed value.
 */
package com.youku.playerservice.axp.utils;

import android.util.Log;
import android.view.Choreographer;

/**
 * Measures the frame rate once per second using Choreographer frame callbacks.
 */
public class FpsMonitor {

    private volatile boolean mCancel;

    private volatile int mGeneration;

    private volatile int fps;

    private long startTimeNanos = 0;
    private int mFrameCount = 0;

    public void start() {
        mCancel = false;
        // Each start bumps the generation, and a callback whose captured value no longer matches
        // returns without reposting, so a restart leaves only one live chain.
        final int generation = ++mGeneration;
        try {
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (generation != mGeneration) {
                        return;
                    }
                    if (startTimeNanos == 0) {
                        startTimeNanos = frameTimeNanos;
                    }
                    // For example, 58 counted frames when diff reaches 1.016 give (int)(58 /
                    // 1.016) = 57; the frame that closes the window is not counted, and the next
                    // frame opens a new window.
                    float diff = (frameTimeNanos - startTimeNanos) / 1_000_000_000f;
                    if (diff >= 1.0f) {
                        int fps = (int) (mFrameCount / diff);
                        FpsMonitor.this.fps = fps;
                        AxpLogger.e("FpsWrap", "fps:" + fps);
                        mFrameCount = 0;
                        startTimeNanos = 0;
                    } else {
                        mFrameCount++;
                    }
                    if (!mCancel) {
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                }
            });
        } catch (Throwable e) {
            AxpLog.loge("FpsWrap", Log.getStackTraceString(e));
        }
    }

    public void cancel() {
        mCancel = true;
    }

    public int getFps() {
        return fps;
    }
}
