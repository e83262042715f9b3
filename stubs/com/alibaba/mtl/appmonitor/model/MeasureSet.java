// Stand-in for the app monitor SDK's measure list (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeasureSet {

    private final List<Measure> measures = new ArrayList<Measure>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(String[] names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (String name : names) {
                set.addMeasure(name);
            }
        }
        return set;
    }

    public static MeasureSet create(Collection<String> names) {
        return create(names == null ? null : names.toArray(new String[0]));
    }

    public MeasureSet addMeasure(String name) {
        return addMeasure(new Measure(name));
    }

    public MeasureSet addMeasure(Measure measure) {
        if (measure != null && measure.getName() != null && getMeasure(measure.getName()) == null) {
            measures.add(measure);
        }
        return this;
    }

    public Measure getMeasure(String name) {
        for (Measure m : measures) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public List<Measure> getMeasures() {
        return measures;
    }
}
