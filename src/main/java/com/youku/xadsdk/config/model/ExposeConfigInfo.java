/*
 * Holds expose retry settings parsed from JSON, with the public constants as defaults: retry off,
 * at most 3 retries, a period of 5, and the types imp and click. Every setter returns this for
 * chaining.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ExposeConfigInfo implements Serializable {
    /**
     * Arrays.asList gives a fixed-size list shared by every instance that keeps the default.
     * Calling add or remove on the list from getExposeRetryTypes throws
     * UnsupportedOperationException, and calling set changes the list for all those instances.
     */
    public static final List<String> DEFAULT_EXPOSE_RETRY_TYPES = Arrays.asList("imp", "click");
    public static final int MAX_EXPOSE_RETRY = 3;
    public static final long EXPOSE_RETRY_PERIOD = 5L;

    @JSONField(name = "enableExposeRetry")
    private int mExposeRetryEnabled = 0;

    @JSONField(name = "maxExposeRetry")
    private int mMaxExposeRetry = MAX_EXPOSE_RETRY;

    @JSONField(name = "exposeRetryPeriod")
    private long mExposeRetryPeriod = EXPOSE_RETRY_PERIOD;

    @JSONField(name = "exposeRetryTypes")
    private List<String> mExposeRetryTypes = DEFAULT_EXPOSE_RETRY_TYPES;

    /**
     * Returned as the raw int, unlike the boolean flag getters in the other models, so callers do
     * their own comparison.
     */
    public int getExposeRetryEnabled() {
        return mExposeRetryEnabled;
    }

    public ExposeConfigInfo setExposeRetryEnabled(int exposeRetryEnabled) {
        mExposeRetryEnabled = exposeRetryEnabled;
        return this;
    }

    public int getMaxExposeRetry() {
        return mMaxExposeRetry;
    }

    public ExposeConfigInfo setMaxExposeRetry(int maxExposeRetry) {
        mMaxExposeRetry = maxExposeRetry;
        return this;
    }

    public long getExposeRetryPeriod() {
        return mExposeRetryPeriod;
    }

    public ExposeConfigInfo setExposeRetryPeriod(long exposeRetryPeriod) {
        mExposeRetryPeriod = exposeRetryPeriod;
        return this;
    }

    public List<String> getExposeRetryTypes() {
        return mExposeRetryTypes;
    }

    public ExposeConfigInfo setExposeRetryTypes(List<String> exposeRetryTypes) {
        mExposeRetryTypes = exposeRetryTypes;
        return this;
    }
}
