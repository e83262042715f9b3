/*
 * Calls a listener about every 200 ms of display frames by having a Choreographer frame callback
 * repost itself each frame. doFrame marks the first frame time of a window, fires OnTick once 200
 * ms have passed and opens a new window, then reposts unless cancelled. cancel stops the reposting
 * and removes the pending callback, and start afterwards builds a new frame callback.
 */
package com.youku.android.barrage;

import android.view.Choreographer;

public class OPRFpsWrap {

    private Choreographer.FrameCallback mFrameCallback = null;

    private OPRFpsWrapCallback mFpsWrapCallback = null;

    private long firstFrameTime = 0;

    private volatile boolean mCancel;

    public OPRFpsWrap(OPRFpsWrapCallback fpsWrapCallback) {
        mFpsWrapCallback = fpsWrapCallback;
    }

    public void start() {
        mCancel = false;
        if (mFrameCallback == null) {
            mFrameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (firstFrameTime == 0) {
                        firstFrameTime = frameTimeNanos;
                    }

                    // With 16 ms frames starting at time 0, the frame at 208 ms is the first with
                    // totalFloatMs >= 200, so OnTick fires and the next frame starts a new window.
                    float totalFloatMs = (frameTimeNanos - firstFrameTime) / 1000000.f;
                    if (totalFloatMs >= 200) {
                        firstFrameTime = 0;
                        if (mFpsWrapCallback != null) {
                            mFpsWrapCallback.OnTick();
                        }
                    }

                    if (!mCancel) {
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                }
            };
        }
        // getInstance returns the Choreographer of the calling thread, so start must run on a
        // thread that has a Looper.
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    public void cancel() {
        mCancel = true;
        if (mFrameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(mFrameCallback);
        }
        mFpsWrapCallback = null;
        mFrameCallback = null;
    }

    public interface OPRFpsWrapCallback {
        void OnTick();
    }
}
