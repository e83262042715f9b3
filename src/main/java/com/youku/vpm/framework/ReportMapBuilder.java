package com.youku.vpm.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the two maps of a report: its texts and its numbers. The texts a builder collects carry
 * its key (the report's name) as "reportKey" once one is set.
 */
public class ReportMapBuilder {

    private final Map<String, String> strings = new HashMap<>();
    private final Map<String, Double> doubles = new HashMap<>();
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, String> createStringMap() {
        return new HashMap<>();
    }

    public Map<String, String> createMap() {
        return createStringMap();
    }

    public Map<String, Double> createDoubleMap() {
        return new HashMap<>();
    }

    /** The texts put on this builder, with its key; a new map on each call. */
    public Map<String, String> buildStringMap() {
        Map<String, String> map = createStringMap();
        map.putAll(strings);
        if (key != null) {
            map.put("reportKey", key);
        }
        return map;
    }

    public Map<String, String> buildMap() {
        return buildStringMap();
    }

    public Map<String, Double> buildDoubleMap() {
        Map<String, Double> map = createDoubleMap();
        map.putAll(doubles);
        return map;
    }

    public void putString(String name, String value) {
        strings.put(name, value);
    }
}
