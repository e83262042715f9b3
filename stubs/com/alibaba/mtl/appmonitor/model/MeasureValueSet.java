// Stand-in for the app monitor SDK's measure values (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {

    private Map<String, MeasureValue> map = new LinkedHashMap<String, MeasureValue>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    /** Same as {@link #create()}. */
    public static MeasureValueSet Iy() {
        return create();
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            for (Map.Entry<String, Double> e : values.entrySet()) {
                if (e.getValue() != null) {
                    set.setValue(e.getKey(), e.getValue());
                }
            }
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        if (name != null) {
            map.put(name, MeasureValue.create(value));
        }
        return this;
    }

    /** Same as {@link #setValue(String, double)}. */
    public MeasureValueSet a(String name, double value) {
        return setValue(name, value);
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        if (name != null && value != null) {
            map.put(name, value);
        }
        return this;
    }

    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    public boolean containValue(String name) {
        return map.containsKey(name);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Map<String, MeasureValue> getMap() {
        return map;
    }

    public void setMap(Map<String, MeasureValue> map) {
        this.map = map == null ? new LinkedHashMap<String, MeasureValue>() : map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
