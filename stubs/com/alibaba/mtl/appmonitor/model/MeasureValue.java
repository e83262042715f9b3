// Stand-in for the app monitor SDK's measure value (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

public class MeasureValue {

    private double value;

    public static MeasureValue create() {
        return new MeasureValue();
    }

    public static MeasureValue create(double value) {
        MeasureValue v = new MeasureValue();
        v.value = value;
        return v;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
