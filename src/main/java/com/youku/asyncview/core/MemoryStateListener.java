package com.youku.asyncview.core;

/**
 * Told by MemoryPressureMonitor when memory runs low or the heap in use passes its threshold.
 */
public interface MemoryStateListener {
    void onLowMemory();
}
