// Stand-in for the app monitor SDK's dimension list (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {

    private final List<Dimension> dimensions = new ArrayList<Dimension>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(String[] names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public static DimensionSet create(Collection<String> names) {
        return create(names == null ? null : names.toArray(new String[0]));
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public DimensionSet addDimension(String name, String constantValue) {
        return addDimension(new Dimension(name, constantValue));
    }

    public DimensionSet addDimension(Dimension dimension) {
        if (dimension != null && dimension.getName() != null && getDimension(dimension.getName()) == null) {
            dimensions.add(dimension);
        }
        return this;
    }

    public Dimension getDimension(String name) {
        for (Dimension d : dimensions) {
            if (d.getName().equals(name)) {
                return d;
            }
        }
        return null;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }
}
