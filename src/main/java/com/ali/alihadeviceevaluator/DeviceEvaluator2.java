package com.ali.alihadeviceevaluator;

import android.app.Application;

/**
 * Holds the device's score from the hardware rating (0 to 100) and turns it into a level: 0 high end,
 * 1 middle, 2 low end; -2 while no score has come in, -3 for a score out of range. The rating runs
 * when the app first comes to the foreground.
 */
public class DeviceEvaluator2 implements AliHardwareInitializer.HardwareListener {
    static final float NO_SCORE = -1f;

    private final Application application;
    private volatile float aiScore = NO_SCORE;
    private boolean rating;

    public DeviceEvaluator2(Application application) {
        this.application = application;
        ForegroundTracker.register(application, this);
    }

    public float getAiScore() {
        return aiScore;
    }

    public static int aiScoreToLevel(float score) {
        if (score < 0) {
            return -2;
        }
        if (score > 100 || Float.isNaN(score)) {
            return -3;
        }
        return score >= 80 ? 0 : score >= 20 ? 1 : 2;
    }

    /** Starts the rating once; a score that came in stays. */
    void onAppForeground() {
        if (rating || aiScore != NO_SCORE) {
            return;
        }
        rating = true;
        new AliHardwareInitializer().a(application).a(this).start();
    }

    @Override
    public void onDeviceLevelChanged(int level, float score) {
        aiScore = score;
    }
}
