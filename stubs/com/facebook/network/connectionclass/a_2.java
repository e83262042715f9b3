// Stand-in for the bandwidth-class library's device sampler (outside code; the served 1.0.1 lacks what the
// callers use): while started, reads the device's received-byte count each second and feeds the manager.
package com.facebook.network.connectionclass;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class a_2 {

    private static final long INTERVAL_MS = 1000;

    private static final a_2 INSTANCE = new a_2();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BandwidthSampler");
            t.setDaemon(true);
            return t;
        }
    });
    private int starts;
    private ScheduledFuture<?> task;
    private long lastBytes = -1;
    private long lastTime;

    /** The one sampler. */
    public static a_2 a() {
        return INSTANCE;
    }

    /** Starts sampling; calls nest, so each needs its own {@link #gk()}. */
    public synchronized void gj() {
        if (starts++ == 0) {
            lastBytes = -1;
            task = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sample();
                }
            }, 0, INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops sampling once every start has been matched. */
    public synchronized void gk() {
        if (starts > 0 && --starts == 0 && task != null) {
            task.cancel(false);
            task = null;
            sample();
        }
    }

    private synchronized void sample() {
        long bytes = TrafficStats.getTotalRxBytes();
        long time = SystemClock.elapsedRealtime();
        if (bytes == TrafficStats.UNSUPPORTED) {
            return;
        }
        if (lastBytes >= 0) {
            ConnectionClassManager.a().addBandwidth(bytes - lastBytes, time - lastTime);
        }
        lastBytes = bytes;
        lastTime = time;
    }
}
