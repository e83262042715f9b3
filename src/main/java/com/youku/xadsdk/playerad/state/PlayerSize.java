/*
 * Mutable width and height pair that starts at 0x0; isValid() needs both to be positive, so a new
 * instance is invalid.
 */
package com.youku.xadsdk.playerad.state;

public class PlayerSize {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isValid() {
        return getWidth() > 0 && getHeight() > 0;
    }
}
