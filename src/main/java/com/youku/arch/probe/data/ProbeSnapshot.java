/*
 * Mutable holder for one probe reading; lastValue starts at -1 rather than 0.
 */
package com.youku.arch.probe.data;

public class ProbeSnapshot {
    public long lastValue = -1L;

    public int rssi;
    public long startTime;
    public long endTime;
    public long rxBytes;
    public long txBytes;
}
