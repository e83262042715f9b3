/*
 * Holds two keyed value tables, one of strings and one of doubles, filled with put and read back
 * through the getters. parse then overwrites only the keys already present in either table, using
 * values from a semicolon-separated key=value string.
 */
package com.youku.playerservice.statistics.framework.data;

import android.text.TextUtils;

import com.youku.playerservice.statistics.StatisticsReporter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自定义哈希表
 * <p>
 */
public abstract class StatsProperties {

    private int mode;
    /**
     * Both maps keep insertion order and synchronize each single call; the getters return these
     * live maps, so callers' edits change the bag.
     */
    private Map<String, String> stringValues = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private Map<String, Double> doubleValues = Collections.synchronizedMap(new LinkedHashMap<String, Double>());

    @Deprecated
    public StatsProperties(int mode) {
        this.mode = mode;
    }

    /**
     * Instances made this way keep mode at 0.
     */
    public StatsProperties() {
        super();
    }

    public void put(String key, String value) {
        stringValues.put(key, value);
    }

    public Map<String, String> getStringValues() {
        return stringValues;
    }

    public void put(String key, double value) {
        doubleValues.put(key, value);
    }

    public Map<String, Double> getDoubleValues() {
        return doubleValues;
    }

    //解析以";"分隔的key=value串，只更新已存在的key
    public void parse(String payload) {
        String[] splitPayLoad = payload.split(";");
        for (String col : splitPayLoad) {
            // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives key "a" and value
            // "b=c"; pieces without '=' are skipped.
            String[] kv = col.split("=", 2);
            if (kv.length == 2) {
                String key = kv[0];
                String value = kv[1];
                // Example: with "vid" and "rate" present, "vid=12;rate=" sets vid to "12" but
                // leaves rate unchanged.
                if (stringValues.containsKey(key) && !TextUtils.isEmpty(value)) {
                    //值为空时保留原有值
                    stringValues.put(key, value);
                }
                // A key in both tables updates both, and the double table is updated even for an
                // empty value.
                if (doubleValues.containsKey(key)) {
                    doubleValues.put(key, StatisticsReporter.getDoubleValue(value));
                }
            }
        }
    }
}
