// Stand-in for the app monitor SDK's measure (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    private final String name;
    private final Double constantValue;
    private final Double min;
    private final Double max;

    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public Double getConstantValue() {
        return constantValue;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    @Override
    public String toString() {
        return name;
    }
}
