package com.youku.middlewareservice.provider.youku.deviceportraittype;

/**
 * Who the device is set up for: a normal user, or an elder one (larger text and simpler pages).
 */
public enum DevicePortraitType {
    NORMAL("normal"),
    ELDER("elder");

    private final String typeDesc;

    DevicePortraitType(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
