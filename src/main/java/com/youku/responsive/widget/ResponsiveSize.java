/*
 * Mutable holder for screen size and suggested size, filled by the responsive layouts' listener
 * adapters.
 */
package com.youku.responsive.widget;

public class ResponsiveSize {
    private int suggestWidth;
    private int suggestHeight;
    /**
     * The screen values have setters but no getters, so outside this class they can be read only
     * through toString.
     */
    private int screenWidth;
    private int screenHeight;

    public ResponsiveSize() {
    }

    public int getSuggestWidth() {
        return suggestWidth;
    }

    public void setSuggestWidth(int suggestWidth) {
        this.suggestWidth = suggestWidth;
    }

    public int getSuggestHeight() {
        return suggestHeight;
    }

    public void setSuggestHeight(int suggestHeight) {
        this.suggestHeight = suggestHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Sets all four values back to 0, the same state as a new instance.
     */
    public void clear() {
        suggestWidth = 0;
        suggestHeight = 0;
        screenWidth = 0;
        screenHeight = 0;
    }

    @Override
    public String toString() {
        return "ResponsiveSize{" +
                "suggestWidth=" + suggestWidth +
                ", suggestHeight=" + suggestHeight +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                '}';
    }
}
