package com.yc.sdk.widget.pickview;

/**
 * Item with pick text
 */
public interface PickerItem {
    /**
     * Text this item shows in a picker.
     */
    String getText();
}
