/*
 * Measures battery drain over one play session and reports it when the session is long and
 * consistent enough. reportEvent reacts to "onePlay" track events. A "begin" at stage 2 records
 * the wall-clock start in mStartTime and starts the BatteryMonitor singleton. An "end" stops the
 * monitor, checks the elapsed wall-clock time against the reported playTime, and passes the
 * monitor's levels to reportBattery, which commits them to AppMonitor and ClueUtil. A begin must
 * come before the matching end, since both read and write mStartTime and the monitor's shared
 * state.
 */
package com.youku.player2.plugin.battery;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.onepage.service.helper.ClueUtil;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayerTrackInfo;

public class BatteryConsumeReporter extends PlayerTrackInfo {
    /**
     * When AndroidInstantRuntime.support accepts this holder for a method id, each method forwards
     * its arguments through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so the measure set is registered with AppMonitor only once for every reporter
     * instance in the process, before the first commit.
     */
    private static boolean statsRegistered;
    public static final String TAG = "a";
    /**
     * Stays 0 until the first begin. An end with no begin therefore gets a time near the current
     * epoch in milliseconds, which fails the 10% window and is dropped.
     */
    private long mStartTime;

    public BatteryConsumeReporter(PlayerContext playerContext) {
        // Registers with the player's track so that reportEvent receives the track events.
        playerContext.getPlayer().getPlayerTrack().addPlayerTrackInfoListener(this);
    }

    @Override
    public void reportEvent(String key, TrackProperties properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29204")) {
            change.ipc$dispatch("29204", new Object[]{this, key, properties});
            return;
        }
        // The base class handles every event first; the battery logic below only adds to it.
        super.reportEvent(key, properties);
        if ("onePlay".equals(key)) {
            String playType = properties.getString("playType");
            if ("begin".equals(playType)) {
                Double beginStage = properties.getDouble("beginStage");
                // Only a beginStage of exactly 2.0 starts a measurement. A missing or different
                // stage returns without touching the monitor.
                if (beginStage != null && beginStage.doubleValue() == 2.0d) {
                    if (AppInfoProvider2.isDebuggable()) {
                        Log.d(TAG, "vv begin");
                    }
                    // The start time is taken just before start(), so both clocks cover the same
                    // span.
                    this.mStartTime = System.currentTimeMillis();
                    BatteryMonitor.getInstance().start();
                    return;
                }
                return;
            } else if ("end".equals(playType)) {
                if (AppInfoProvider2.isDebuggable()) {
                    Log.d(TAG, "vv end");
                }
                // The elapsed time is computed before playTime is checked. A missing playTime
                // returns before end() is called.
                long time = System.currentTimeMillis() - this.mStartTime;
                Double playTime = properties.getDouble("playTime");
                if (playTime != null) {
                    long totalPlayTime = playTime.longValue();
                    // end() runs before the filters, so the receiver is unregistered even when the
                    // session turns out too short or inconsistent to report.
                    BatteryMonitor.getInstance().end();
                    // only plays of at least 20 minutes are reported
                    if (time <= 0 || totalPlayTime <= 0 || totalPlayTime < 1200000) {
                        return;
                    }
                    // skip when wall-clock time differs from play time by more than 10%
                    if (((double) time) <= ((double) totalPlayTime) * 1.1d && ((double) time) >= ((double) totalPlayTime) * 0.9d) {
                        // Levels are fractions of full charge, from rawLevel/scale in
                        // BatteryMonitor, or -1 when no reading was taken.
                        float beginPct = BatteryMonitor.getInstance().getStartLevel();
                        float endPct = BatteryMonitor.getInstance().getEndLevel();
                        boolean isCharged = BatteryMonitor.getInstance().isCharged();
                        if (AppInfoProvider2.isDebuggable()) {
                            Log.e(TAG, "耗电: " + (endPct - beginPct) + " start: " + beginPct + " endPct: " + endPct + " isCharged: " + isCharged + " during: " + time + " playTime: " + totalPlayTime);
                        }
                        reportBattery(beginPct, endPct, isCharged, time, totalPlayTime);
                        return;
                    }
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    private void reportBattery(float beginPct, float endPct, boolean isCharged, long during, long playTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29200")) {
            change.ipc$dispatch("29200", new Object[]{this, Float.valueOf(beginPct), Float.valueOf(endPct), Boolean.valueOf(isCharged), Long.valueOf(during), Long.valueOf(playTime)});
            return;
        }
        if (!statsRegistered) {
            statsRegistered = true;
            String module = "playvideo";
            String monitorPoint = "battery";
            // The measure names here must match the keys used in setValue below. No dimensions are
            // used, so the DimensionValueSet stays empty.
            AppMonitor.register(module, monitorPoint, MeasureSet.create().addMeasure("consume").addMeasure("beginPct").addMeasure("endPct").addMeasure("isCharged").addMeasure("during").addMeasure("playTime"), DimensionSet.create());
        }
        String module = "playvideo";
        String monitorPoint = "battery";
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // The value is positive when the battery drained: 0.80 down to 0.72 gives about 0.08. It
        // is negative when the level rose, for example while charging.
        measureValueSet.setValue("consume", (double) (beginPct - endPct));
        measureValueSet.setValue("beginPct", (double) beginPct);
        measureValueSet.setValue("endPct", (double) endPct);
        measureValueSet.setValue("isCharged", isCharged ? 1.0d : 0.0d);
        measureValueSet.setValue("during", (double) during);
        measureValueSet.setValue("playTime", (double) playTime);
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        // The same dimension and measure sets are also passed to ClueUtil under the same module
        // and point names.
        ClueUtil.commit("playvideo", "battery", dimensionValueSet, measureValueSet);
    }
}
