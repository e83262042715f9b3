/*
 * Collects splash-ad timing marks for one launch in a lazily created singleton and reports them as
 * a single perf event. start sets the time base, and record stores each node's elapsed
 * milliseconds since then. end derives four durations from pairs of nodes, sends the whole map and
 * resets, so start must be called again before the next round.
 */
package com.alimm.xadsdk.business.splashad;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashPerformance {
    /**
     * 0 means not started, and end does nothing in that state.
     */
    private long startElapsed = 0;
    /**
     * timestamps holds elapsed ms for the duration math. extend is the payload sent by end and
     * also receives caller extras and the derived durations.
     */
    private Map<String, Long> timestamps = new HashMap<>();
    private Map<String, String> extend = new HashMap<>();

    private SplashPerformance() {
    }

    private static class InstanceHolder {
        private static final SplashPerformance instance = new SplashPerformance();
    }

    public static SplashPerformance getInstance() {
        return SplashPerformance.InstanceHolder.instance;
    }

    public SplashPerformance start() {
        startElapsed = SystemClock.elapsedRealtime();
        long t1 = System.currentTimeMillis();
        // t1 is 0 in timestamps but wall-clock ms in extend, so rt_wait_time equals t8's elapsed
        // value: a t8 recorded at 420 gives 420.
        timestamps.put("t1", 0L);
        extend.put("t1", String.valueOf(t1));

        return this;
    }

    public void record(String node) {
        if (TextUtils.isEmpty(node)) return;
        // Before start the base is 0, so the stored value is the time since boot.
        long ms = SystemClock.elapsedRealtime() - startElapsed;
        timestamps.put(node, ms);
        extend.put(node, String.valueOf(ms));
    }

    public void end() {
        try {
            if (startElapsed <= 0) return;

            computeDuration("t2", "t5", "mediation_req_time");
            computeDuration("t3", "t4", "ssp_req_time");
            computeDuration("t6", "t7", "rs_download_time");
            computeDuration("t1", "t8", "rt_wait_time");

            String pageName = String.valueOf(12);
            if (LogUtils.DEBUG) {
                LogUtils.d("SplashPerformance", "end: " + extend);
            }
            AdSdkManager.getInstance().getUserTracker()
                    .trace(19999, "xad_info", pageName,
                            "perf", extend);
            // Reset runs only after the trace. If anything above throws, the marks stay in place
            // for the next end.
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        timestamps.clear();
        extend.clear();
        startElapsed = 0;
    }

    private void computeDuration(String startKey, String endKey, String newKey) {
        long start = MapUtils.getLong(timestamps, startKey);
        long end = MapUtils.getLong(timestamps, endKey);
        long duration = end - start;
        extend.put(newKey, String.valueOf(duration));
    }

    public SplashPerformance addExtend(String key, String value) {
        if (TextUtils.isEmpty(key)) return this;
        extend.put(key, value);
        return this;
    }
}
