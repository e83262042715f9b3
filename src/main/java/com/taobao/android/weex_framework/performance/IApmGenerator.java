package com.taobao.android.weex_framework.performance;

/**
 * Makes the performance monitor for one page of a kind (e.g. "weex_page"); null when none.
 */
public interface IApmGenerator {
    IWMApmMonitorAdapter generateApmInstance(String type);
}
