/*
 * Keeps a running total of measured times for each type, kept in a concurrent map.
 */
package com.taobao.android.weex_framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Sums the measured times of a page, by type. */
public class MUSPerformanceCounter {
    private final Map<Integer, Double> values = new ConcurrentHashMap<>();

    /**
     * Synchronized because the get followed by put is not atomic. Adding 2.5 and then 1.5 for type
     * 4 leaves 4.0.
     */
    public synchronized void addPerformance(int type, double value) {
        Double old = values.get(type);
        values.put(type, old == null ? value : old + value);
    }

    /**
     * A type with nothing added reads as 0.
     */
    public double getPerformance(int type) {
        Double value = values.get(type);
        return value == null ? 0 : value;
    }
}
