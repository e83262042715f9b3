/*
 * Holds mutable static thresholds with built-in defaults. ProbePluginManager.initThresholds
 * overwrites all of them except defaultThreshold from remote config, so reads before init see
 * these literals.
 */
package com.youku.arch.probe.config;

public class ProbeThresholds {

    public static int wifiLatencyThreshold = 100;
    public static int lowRssiThreshold = -66;
    public static int lowAsuThreshold = 2;
    public static int mtopLatencyThreshold = 200;
    public static int tcpInfoLatencyThreshold = 100;

    public static int defaultThreshold = 10;

    public static int fdLeakThreshold = 800;

    public static int totalTrafficThreshold = 10 * 1000;
    public static int endpointTrafficThreshold = 100;
    public static int lowQualityTrafficThreshold = 900;
}
