/*
 * Holds one page's current width, height, pixel density and orientation, each with its previous
 * value. Width shifts its previous value on every set. The other three record a previous value
 * only when the new one differs.
 */
package com.alibaba.responsive.state;

public class ResponsiveState {

    private volatile int lastWidth;

    private volatile int width;

    private volatile int height;

    private volatile int lastHeight;

    private volatile int pixelDensity;

    private volatile int lastPixelDensity;

    private volatile int mCurrentOrientation;

    private volatile int lastOrientation;

    public ResponsiveState() {
        // Starts width at 1000, leaving lastWidth at 0.
        setWidth(1000);
    }

    public void setWidth(int w) {
        this.lastWidth = this.width;
        this.width = w;
    }

    public int getWidth() {
        return width;
    }

    public int getLastHeight() {
        return lastHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelDensity() {
        return pixelDensity;
    }

    public void setHeight(int height) {
        // Example from a new state: setHeight(800) gives last 0, setHeight(600) gives last 800,
        // and a repeated setHeight(600) keeps last at 800.
        if (this.height != height) {
            this.lastHeight = this.height;
        }
        this.height = height;
    }

    public void setPixelDensity(int height) {
        if (this.pixelDensity != height) {
            this.lastPixelDensity = this.pixelDensity;
        }
        this.pixelDensity = height;
    }

    public void setOrientation(int currentOrientation) {
        if (this.mCurrentOrientation != currentOrientation) {
            this.lastOrientation = this.mCurrentOrientation;
        }
        this.mCurrentOrientation = currentOrientation;
    }
}
