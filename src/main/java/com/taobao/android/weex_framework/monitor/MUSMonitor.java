package com.taobao.android.weex_framework.monitor;

import android.os.SystemClock;
import android.util.Log;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the stages of one page (0 prepare, 1 render, 2 refresh) and keeps its dimensions and
 * properties; at the end it logs them. Nothing is sent.
 */
public class MUSMonitor {
    private static final String TAG = "MUSMonitor";

    /** One measured value: a time in ms, or a size in bytes. */
    public static class Metric {
        private volatile double value;

        public Metric(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        public long getBytes() {
            return (long) value;
        }
    }

    private final MUSDKInstance instance;
    private final Map<String, Object> timers = new ConcurrentHashMap<>();
    private final Map<String, Long> timerStarts = new ConcurrentHashMap<>();
    private final Map<String, Object> dimensions = new ConcurrentHashMap<>();
    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final Map<String, Long> detailTimes = new ConcurrentHashMap<>();
    private final Map<String, String> detailDims = new ConcurrentHashMap<>();
    private volatile MUSInstanceConfig.MUSRenderType renderType;

    public MUSMonitor(MUSDKInstance instance) {
        this.instance = instance;
    }

    public static void recordModuleCall(String module, String method, String bundleUrl) {
        Log.d(TAG, "module call " + module + "." + method + " from " + bundleUrl);
    }

    public void setRenderType(MUSInstanceConfig.MUSRenderType renderType) {
        this.renderType = renderType;
    }

    public void startTimer(int phase, String name) {
        timerStarts.put(name, SystemClock.uptimeMillis());
    }

    /** The time since startTimer of the same name; nothing when it was not started. */
    public void stopTimer(int phase, String name) {
        Long start = timerStarts.remove(name);
        if (start != null) {
            timers.put(name, new Metric(SystemClock.uptimeMillis() - start));
        }
    }

    public void recordDuration(int phase, String name, long duration) {
        timers.put(name, new Metric(duration));
    }

    public void recordValue(int phase, String name, long value) {
        timers.put(name, new Metric(value));
    }

    public Map<String, Object> getTimers() {
        return timers;
    }

    public Map<String, Object> getDimensions() {
        return dimensions;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    /** A measure the engine reports, e.g. "mem_size" in bytes; kept as a dimension. */
    public void recordPerf(int type, String key, int value) {
        dimensions.put(key, new Metric(value));
    }

    /** A fact the engine reports, e.g. "js_version_info"; kept as a property. */
    public void recordKey(String key, String value) {
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }

    /** Adds to a counter the page keeps (a dimension of the page). */
    public void reportCounter(String name, int value) {
        Object old = dimensions.get(name);
        double sum = old instanceof Metric ? ((Metric) old).getValue() + value : value;
        dimensions.put(name, new Metric(sum));
    }

    public void setDetailTime(String name, long value) {
        detailTimes.put(name, value);
    }

    public void setDetailDims(String name, String value) {
        if (name != null && value != null) {
            detailDims.put(name, value);
        }
    }

    public void finish(boolean prepared, boolean rendered) {
        Log.d(TAG, "instance " + instance.getInstanceId() + " " + renderType + " prepared=" + prepared
                + " rendered=" + rendered + " timers=" + timers.keySet() + " details=" + detailTimes
                + " dims=" + detailDims);
    }
}
