package com.ali.alihadeviceevaluator;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * Rates the device once on start(): up to 50 points for memory (8 GB or more gives all) and up to
 * 50 for CPU cores (8 or more gives all). Level 0 (high end) from 80 points, 1 from 20, else 2. The
 * listener is told on the handler's thread, or on the rating thread when no handler is set.
 */
public class AliHardwareInitializer {

    public interface HardwareListener {
        void onDeviceLevelChanged(int level, float score);
    }

    private Application application;
    private Handler handler;
    private HardwareListener listener;

    public AliHardwareInitializer a(Application application) {
        this.application = application;
        return this;
    }

    public AliHardwareInitializer a(Handler handler) {
        this.handler = handler;
        return this;
    }

    public AliHardwareInitializer a(HardwareListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (application == null || listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final float score = score();
                final int level = score >= 80 ? 0 : score >= 20 ? 1 : 2;
                Runnable report = new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeviceLevelChanged(level, score);
                    }
                };
                if (handler != null) {
                    handler.post(report);
                } else {
                    report.run();
                }
            }
        }, "device-evaluate").start();
    }

    private float score() {
        long totalMem = 0;
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
        }
        float memGb = totalMem / (1024f * 1024f * 1024f);
        int cores = Runtime.getRuntime().availableProcessors();
        return Math.min(50f, memGb / 8f * 50f) + Math.min(50f, cores / 8f * 50f);
    }
}
