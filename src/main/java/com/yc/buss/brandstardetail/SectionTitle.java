/*
 * Row model for each series heading; sortAndAddData and setData give it color -1.
 */
package com.yc.buss.brandstardetail;

public class SectionTitle {
    public String title;
    public int color;

    public SectionTitle(String title, int color) {
        this.title = title;
        this.color = color;
    }
}
