/*
 * Mutable holder for a suggested width and height plus a screen width and height, all plain ints
 * read and written through accessors. Calling clear resets every field to zero, so one instance
 * can be reused from one measurement to the next instead of being allocated again.
 */
package com.alibaba.responsive.widget.size;

public class ResponsiveSize {

    private int suggestWidth;
    private int suggestHeight;
    private int screenWidth;
    private int screenHeight;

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

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * After this call every getter returns 0 until its setter is called again.
     */
    public void clear() {
        suggestWidth = 0;
        suggestHeight = 0;
        screenWidth = 0;
        screenHeight = 0;
    }

    /**
     * Lists all four fields, which is useful when logging a measurement result.
     */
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
