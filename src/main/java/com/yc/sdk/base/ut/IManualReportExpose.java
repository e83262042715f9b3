/*
 * Contract for components that send their exposure tracking event on demand.
 */
package com.yc.sdk.base.ut;

public interface IManualReportExpose {
    /**
     * 上报埋点
     */
    void manualReportExpose();
}
