/*
 * Mutable width and height pair with public fields.
 */
package com.youku.playerservice.data;

public class Resolution {
    public int width;
    public int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
