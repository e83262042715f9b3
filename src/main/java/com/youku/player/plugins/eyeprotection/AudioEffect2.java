package com.youku.player.plugins.eyeprotection;

import android.os.Handler;
import android.os.Looper;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.plugins.playercore.PlayerLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Eye protection of one playback: while started it samples the ambient light and, while the mode
 * is on, posts the average lux of each interval on the player's event bus
 * ("kubus://player/notification/eye_protection_mode", data "lux").
 */
public class AudioEffect2 {

    private static final String TAG = "AudioEffect2";
    private static final long SAMPLE_INTERVAL_MS = 5000;

    private final PlayerContext playerContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean modeEnabled = true;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            float lux = LightSensorManager.getInstance().getAverageLux();
            if (modeEnabled && lux >= 0) {
                Event event = new Event("kubus://player/notification/eye_protection_mode");
                Map<String, Object> data = new HashMap<>();
                data.put("lux", lux);
                event.data = data;
                playerContext.getEventBus().post(event);
            }
            handler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    public AudioEffect2(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    /**
     * Starts the effect for the current video.
     */
    public void enableEffect() {
        start();
    }

    public void start() {
        if (started || playerContext == null || playerContext.getContext() == null) {
            return;
        }
        started = true;
        PlayerLog.d(TAG, "start");
        LightSensorManager.getInstance().start(playerContext.getContext());
        handler.postDelayed(sampler, SAMPLE_INTERVAL_MS);
    }

    /**
     * Turns the notifications on or off; the light is still sampled while started.
     */
    public void setModeEnabled(boolean enabled) {
        modeEnabled = enabled;
    }

    public void release() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(sampler);
        LightSensorManager.getInstance().stop();
        PlayerLog.d(TAG, "release");
    }
}
