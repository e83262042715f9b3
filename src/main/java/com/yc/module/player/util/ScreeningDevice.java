package com.yc.module.player.util;

/**
 * A device the screening list offers to cast to, shown by its name.
 */
public class ScreeningDevice {

    private final String name;

    public ScreeningDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
