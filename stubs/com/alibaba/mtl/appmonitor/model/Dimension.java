// Stand-in for the app monitor SDK's dimension (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

public class Dimension {

    private final String name;
    /** Value the dimension takes when a commit leaves it out; null for none. */
    private final String constantValue;

    public Dimension(String name) {
        this(name, null);
    }

    public Dimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public String getName() {
        return name;
    }
}
