/*
 * Holds a shared pool of two threads, plus two callback interfaces: per-frame render hooks and a
 * loop reset, and a playback-stopped notice.
 */
package com.youku.android.player;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OprHwPlayer {

    public static ExecutorService threadPool = Executors.newFixedThreadPool(2);

    public interface FrameCallback {
        public abstract void loopReset();

        /**
         * The presentation time is in microseconds.
         */
        public abstract void preRender(long presentationTimeUsec);

        public abstract void postRender();
    }

    public interface PlayerFeedback {
        public abstract void playbackStopped();
    }
}
