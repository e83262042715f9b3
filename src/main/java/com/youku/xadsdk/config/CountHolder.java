/*
 * Holds one int value, read through getValue.
 */
package com.youku.xadsdk.config;

public class CountHolder {
    private int value;

    public int getValue() {
        return value;
    }
}
