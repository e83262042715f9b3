/*
 * Plain holder for cold-start, visible, display, data and APM timings plus two device scores.
 * toString renders all of them on one line.
 */
package com.dalroria.android.stats;

public class PerfMetrics {
    public long apmColdStartTime; // 冷启动时间
    public long apmVisibleTime; // apm可视时间
    public long kidDisplayTime; //少儿display时间
    public long kidDataTime;  //少儿数据时间
    public long kidApmTime; //少儿类apm时间

    public int deviceScore; //设备分数
    public int deviceScoreNew;

    public PerfMetrics() {
    }

    @Override
    public String toString() {
        // Each value is prefixed with a Chinese label matching its field comment, and the string
        // ends with a trailing space.
        return "apm冷启动时间=" + apmColdStartTime + " apm可视时间=" + apmVisibleTime + " 少儿display时间=" + kidDisplayTime + " 少儿数据时间=" + kidDataTime + " 少儿类apm时间=" + kidApmTime + " 设备分数=" + deviceScore + " 设备分数new=" + deviceScoreNew + " ";
    }
}
