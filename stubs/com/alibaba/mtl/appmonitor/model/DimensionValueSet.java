// Stand-in for the app monitor SDK's dimension values (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {

    private Map<String, String> map = new LinkedHashMap<String, String>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    /** Same as {@link #create()}. */
    public static DimensionValueSet Il() {
        return create();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> values) {
        DimensionValueSet set = new DimensionValueSet();
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                set.setValue(e.getKey(), e.getValue());
            }
        }
        return set;
    }

    /** A null value is kept as "null", as the monitor writes it. */
    public DimensionValueSet setValue(String name, String value) {
        if (name != null) {
            map.put(name, value == null ? "null" : value);
        }
        return this;
    }

    /** Same as {@link #setValue(String, String)}. */
    public DimensionValueSet al(String name, String value) {
        return setValue(name, value);
    }

    public String getValue(String name) {
        return map.get(name);
    }

    public boolean containValue(String name) {
        return map.containsKey(name);
    }

    public DimensionValueSet addValues(DimensionValueSet other) {
        if (other != null) {
            map.putAll(other.map);
        }
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map == null ? new LinkedHashMap<String, String>() : map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
