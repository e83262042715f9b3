package com.yc.sdk.base;

/**
 * Supplies the device's utdid string through a single getter.
 */
public interface IUtdid {
    String get();
}
