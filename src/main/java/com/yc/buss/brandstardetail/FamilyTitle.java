/*
 * Row model for the heading above the related stars' cards; setData gives it color -1.
 */
package com.yc.buss.brandstardetail;

public class FamilyTitle {
    public String text;
    public int color;

    public FamilyTitle(String text, int color) {
        this.text = text;
        this.color = color;
    }

}
