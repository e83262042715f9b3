/*
 * Holds settings for the expose reporting path, each with a default: no network adapter, event id
 * 2201, exposure on, fallback off, max count 3, interval 5, and event types imp and click. Only
 * the network adapter and the exposure switch have setters; both return this so calls can be
 * chained.
 */
package com.alimm.xadsdk.base.expose;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.net.INetAdapter;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class ExposeConfig {
    /**
     * Arrays.asList gives a fixed-size list shared by every instance, and getEventTypes returns it
     * directly, so callers must not add or remove entries.
     */
    private static final List<String> DEFAULT_EVENT_TYPES = Arrays.asList("imp", "click");

    private INetAdapter netAdapter;
    private int mEventId = 2201;
    private boolean exposeEnabled = true;
    private boolean fallbackEnabled = false;

    private int maxCount = 3;
    private long interval = 5L;

    private List<String> eventTypes = DEFAULT_EVENT_TYPES;


    public INetAdapter getNetAdapter() {
        return netAdapter;
    }

    public ExposeConfig setNetAdapter(@NonNull INetAdapter netAdapter) {
        if (LogUtils.DEBUG) {
            LogUtils.d("ExposeConfig", "setNetAdapter: netAdapter = " + netAdapter);
        }
        this.netAdapter = netAdapter;
        return this;
    }

    public int getEventId() {
        return mEventId;
    }

    public boolean isExposeEnabled() {
        return exposeEnabled;
    }

    public ExposeConfig setExposeEnabled(boolean exposeEnabled) {
        this.exposeEnabled = exposeEnabled;
        return this;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getInterval() {
        return interval;
    }

    public List<String> getEventTypes() {
        return eventTypes;
    }
}
