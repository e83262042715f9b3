/*
 * Plays a sound through the ISound service after a delay, using a Handler. The default delay is
 * 1000 ms. The Handler is created with no Looper argument, so it binds to the constructing
 * thread's Looper, and that thread must have one. stop() drops every pending post on this Handler
 * and then stops the sound.
 */
package com.yc.sdk.widget;

import android.os.Handler;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.ISound;

public class DelayedSoundPlayer {
    public static long DEFAULT_DELAY = 1000;
    private long delay = DEFAULT_DELAY;

    // The delay argument sets how long start() waits before playing.
    public DelayedSoundPlayer(long delay) {
        this.delay = delay;
    }

    private Handler handler = new Handler();

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            ServiceManager.getService(ISound.class).playSound();
        }
    };

    public void start() {
        if (handler != null) {
            handler.postDelayed(playRunnable, delay);
        }
    }

    public void stop() {
        if (handler != null) {
            // A null token removes all callbacks and messages, not only playRunnable.
            handler.removeCallbacksAndMessages(null);
        }
        ServiceManager.getService(ISound.class).stopSound();
    }
}
