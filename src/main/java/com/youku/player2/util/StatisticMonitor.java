/*
 * Collects timing spans, numeric measures and string dimensions for one module and monitor point,
 * then reports them together to AppMonitor and ClueUtil. Callers pair startTiming and stopTiming
 * for each measure name and add dimensions with setDimension. submit2 then adds device-score
 * dimensions, registers the measure and dimension names on its first run, commits the values and
 * clears all three maps. Every instance method that touches the maps is synchronized on the
 * instance, so the maps are shared state guarded by that lock.
 */
package com.youku.player2.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.AppMonitorProxy;
import com.youku.helper.Logger2;
import com.youku.onepage.service.helper.ClueUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticMonitor {
    private static transient IpChange $ipChange;
    /**
     * Numeric measures reported alongside the timer costs. submit2 empties this map after each
     * commit.
     */
    private final HashMap<String, Double> measures;
    private final String mModuleName;
    private final String monitorPoint;
    /**
     * Set after the first registration and never reset. Measure or dimension names that first
     * appear in a later cycle are therefore not part of the registered sets.
     */
    private boolean registered;
    /**
     * Spans keyed by measure name. A span is committed only when both ends are set and the end is
     * after the begin.
     */
    private final HashMap<String, TimeSpan> timers = new HashMap();
    private final HashMap<String, String> dimensions = new HashMap();

    public interface PlayScenceType {
        String DETAIL = "detail";
        String HOME = "home";
        String OTHERS = "others";
        String SEARCH = "search";
        String USER_CENTER = "usercenter";
    }

    /**
     * A zero in either field means that end has not been recorded yet.
     */
    private static class TimeSpan {
        long beginTime;
        long endTime;

        private TimeSpan() {
        }
    }

    public StatisticMonitor(String moduleName, String monitorPoint) {
        this.measures = new HashMap();
        this.mModuleName = moduleName;
        this.monitorPoint = monitorPoint;
    }

    /**
     * Starting an existing timer clears its end, so a measure can be timed again before submit. A
     * startTime of 0 means SystemClock.elapsedRealtime(); an explicit value must come from the
     * same clock for end minus begin to be meaningful.
     */
    public synchronized void startTiming(String measure, long startTime) {
        if (AndroidInstantRuntime.support($ipChange, "32300")) {
            $ipChange.ipc$dispatch("32300", new Object[]{this, measure, Long.valueOf(startTime)});
            return;
        }
        TimeSpan timeSpan = (TimeSpan) this.timers.get(measure);
        if (timeSpan == null) {
            timeSpan = new TimeSpan();
        } else {
            timeSpan.endTime = 0;
        }
        if (startTime == 0) {
            timeSpan.beginTime = SystemClock.elapsedRealtime();
        } else {
            timeSpan.beginTime = startTime;
        }
        this.timers.put(measure, timeSpan);
    }

    /**
     * Returns false and changes nothing when the measure was never started or is already stopped,
     * so the first stop wins. An endTime of 0 means now, on the elapsedRealtime clock.
     */
    public synchronized boolean stopTiming(String measure, long endTime) {
        if (AndroidInstantRuntime.support($ipChange, "32301")) {
            return ((Boolean) $ipChange.ipc$dispatch("32301", new Object[]{this, measure, Long.valueOf(endTime)})).booleanValue();
        }
        boolean ret;
        ret = false;
        TimeSpan timeSpan = (TimeSpan) this.timers.get(measure);
        if (!(timeSpan == null || timeSpan.endTime != 0)) {
            if (endTime == 0) {
                timeSpan.endTime = SystemClock.elapsedRealtime();
            } else {
                timeSpan.endTime = endTime;
            }
            ret = true;
        }
        return ret;
    }

    public synchronized void setDimension(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "32299")) {
            $ipChange.ipc$dispatch("32299", new Object[]{this, key, value});
            return;
        }
        this.dimensions.put(key, value);
    }

    /**
     * Maps the first five characters of spm to a scene, ignoring case. For example, "A2H0C.x"
     * gives search, while a null or empty spm, or an unknown prefix, gives others. A non-empty spm
     * shorter than five characters makes substring throw StringIndexOutOfBoundsException.
     */
    public synchronized String getPageType(String spm) {
        if (AndroidInstantRuntime.support($ipChange, "32298")) {
            return (String) $ipChange.ipc$dispatch("32298", new Object[]{this, spm});
        }
        String ret;
        ret = PlayScenceType.OTHERS;
        if (!TextUtils.isEmpty(spm)) {
            String tmpSpm = spm.substring(0, 5);
            if (tmpSpm.equalsIgnoreCase("a2h08")) {
                ret = PlayScenceType.DETAIL;
            } else if (tmpSpm.equalsIgnoreCase("a2h0c")) {
                ret = PlayScenceType.SEARCH;
            } else if (tmpSpm.equalsIgnoreCase("a2h04")) {
                ret = PlayScenceType.HOME;
            } else if (tmpSpm.equalsIgnoreCase("a2h09")) {
                ret = PlayScenceType.USER_CENTER;
            }
        }
        return ret;
    }

    public synchronized void submit2() {
        if (AndroidInstantRuntime.support($ipChange, "32305")) {
            $ipChange.ipc$dispatch("32305", new Object[]{this});
            return;
        }
        if (this.timers.isEmpty() && this.dimensions.isEmpty()) {
            Logger2.error("StatisticMonitor", "submit() - no time and dimension");
        } else {
            // A missing score defaults to -1, which falls in tier "0-". For example, 87 gives
            // "90-85" and 60 gives "75-60".
            int oldDeviceScore = AppMonitorProxy.getAppPreferences().getInt("oldDeviceScore", -1);
            setDimension("device_score", Integer.toString(oldDeviceScore));
            setDimension("device_tier", oldDeviceScore >= 90 ? "100-90" : oldDeviceScore >= 85 ? "90-85" : oldDeviceScore >= 75 ? "85-75" : oldDeviceScore >= 60 ? "75-60" : oldDeviceScore >= 0 ? "60-0" : "0-");
            if (!this.registered) {
                MeasureSet measureSet = MeasureSet.create();
                for (String key : this.timers.keySet()) {
                    measureSet.addMeasure(key);
                }
                for (String key : this.measures.keySet()) {
                    measureSet.addMeasure(key);
                }
                // device_score and device_tier were just added, so dimensions is never empty at
                // this point and the register call with a DimensionSet is the one taken.
                if (this.dimensions.isEmpty()) {
                    AppMonitor.register(this.mModuleName, this.monitorPoint, measureSet);
                } else {
                    DimensionSet dimensionSet = DimensionSet.create();
                    for (String key : this.dimensions.keySet()) {
                        dimensionSet.addDimension(key);
                    }
                    AppMonitor.register(this.mModuleName, this.monitorPoint, measureSet, dimensionSet);
                }
                this.registered = true;
            }
            MeasureValueSet measureValue = MeasureValueSet.create();
            for (Map.Entry<String, TimeSpan> entry : this.timers.entrySet()) {
                TimeSpan span = (TimeSpan) entry.getValue();
                // A timer that was never stopped, or whose end is not after its begin, is left out
                // of the commit but is still cleared below.
                if (!(span == null || span.beginTime == 0 || span.endTime == 0 || span.endTime <= span.beginTime)) {
                    long cost = span.endTime - span.beginTime;
                    measureValue.setValue((String) entry.getKey(), cost);
                    if (Logger2.DEBUG) {
                        Logger2.debug("StatisticMonitor", "submit() - measure:" + ((String) entry.getKey()) + " cost:" + cost);
                    }
                }
            }
            for (Map.Entry<String, Double> entry2 : this.measures.entrySet()) {
                Double value = (Double) entry2.getValue();
                if (value != null) {
                    measureValue.setValue((String) entry2.getKey(), value.doubleValue());
                    if (Logger2.DEBUG) {
                        Logger2.debug("StatisticMonitor", "submit() - measure:" + ((String) entry2.getKey()) + " value:" + value);
                    }
                }
            }
            DimensionValueSet dimensionValue = DimensionValueSet.create();
            for (Map.Entry<String, String> entry3 : this.dimensions.entrySet()) {
                String key = (String) entry3.getKey();
                String name = (String) entry3.getValue();
                // Entries with an empty key or value are left out of the committed values.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
                    dimensionValue.setValue(key, name);
                    if (Logger2.DEBUG) {
                        Logger2.debug("StatisticMonitor", "submit() - dimen:" + ((String) entry3.getKey()) + " value:" + name);
                    }
                }
            }
            // The same dimension and measure value sets go to both AppMonitor and ClueUtil.
            AppMonitor.Stat.commit(this.mModuleName, this.monitorPoint, dimensionValue, measureValue);
            ClueUtil.commit(this.mModuleName, this.monitorPoint, dimensionValue, measureValue);
            // Clearing every map makes each submit a separate report. Timers must be started again
            // before the next one.
            this.dimensions.clear();
            this.timers.clear();
            this.measures.clear();
        }
    }
}
