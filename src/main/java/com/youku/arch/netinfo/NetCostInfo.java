package com.youku.arch.netinfo;

/**
 * What the probes measured, and the verdict evaluate() draws from it: a score of 0 to 100 and a
 * quality of 0 (no network), 1 (poor), 2 (fair) or 3 (good).
 */
public class NetCostInfo {
    public boolean connected;
    public boolean wifi;
    public long availMemoryMb;
    public boolean lowMemory;
    /** Network cost in ms measured by a probe; 0 when none measured it (no probe here times requests). */
    public long netCost;
    private int score;
    private int quality;

    /** Wi-Fi scores 80, cellular 60, low memory costs 20. */
    public void evaluate() {
        if (!connected) {
            score = 0;
            quality = 0;
            return;
        }
        score = (wifi ? 80 : 60) - (lowMemory ? 20 : 0);
        quality = score >= 70 ? 3 : score >= 50 ? 2 : 1;
    }

    public int getQuality() {
        return quality;
    }

    public int getNetworkQuality() {
        return quality;
    }

    public int getQualityLevel() {
        return quality;
    }

    /** A poor or missing network counts as high latency: 1, else 0. */
    public int getHighLatency() {
        return quality <= 1 ? 1 : 0;
    }

    public int getScore() {
        return score;
    }

    /** 0 without a network, 1 on Wi-Fi, 2 on another network. */
    public int getNetStatus() {
        return !connected ? 0 : wifi ? 1 : 2;
    }

    @Override
    public String toString() {
        return "NetCostInfo{connected=" + connected + ", wifi=" + wifi + ", availMemoryMb=" + availMemoryMb
                + ", lowMemory=" + lowMemory + ", score=" + score + ", quality=" + quality + "}";
    }
}
