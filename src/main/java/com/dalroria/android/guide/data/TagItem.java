/*
 * Mutable holder for one interest tag on screen: its icon resource, display name, selection state
 * and tag id, filled by InterestTagHelper.
 */
package com.dalroria.android.guide.data;

public class TagItem {
    public int iconRes;
    public String name;
    public boolean selected;
    public long tagId;

    public TagItem(int iconRes, String name, boolean selected, long tagId) {
        this.iconRes = iconRes;
        this.name = name;
        this.selected = selected;
        this.tagId = tagId;
    }
}
