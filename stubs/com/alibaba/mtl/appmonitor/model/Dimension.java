// Stand-in for the app monitor SDK's dimension (outside code, not served by any registry).
package com.alibaba.mtl.appmonitor.model;

public class Dimension {

    private final String name;

    public Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
