/*
 * Supplies the scale that CustomTextView multiplies node sizes, text and padding by, plus x/y
 * offsets.
 */
package com.youku.pbplayer.core.ui;

public interface IMultiDpiController {

    enum MultiDpiAdapterType {
        TYPE_SHOW_ALL_CONTENT,
        TYPE_FILL_VIEW_HOST_CENTER,
    }

    void setAdapterType(MultiDpiAdapterType t);

    float getScale();

    int getOffsetX();

    int getOffsetY();
}
