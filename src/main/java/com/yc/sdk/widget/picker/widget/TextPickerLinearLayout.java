/*
 * Lays out picker wheels side by side and passes layout resets and end-of-list selection on to
 * each TextPickerView child; other children are skipped by both loops.
 */
package com.yc.sdk.widget.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A row of picker wheels sharing the width equally.
 */
public class TextPickerLinearLayout extends LinearLayout {

    public TextPickerLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public TextPickerLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextPickerLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after the super constructor has read the XML attributes, so this row is horizontal
        // whatever orientation the layout file gives.
        setOrientation(HORIZONTAL);
    }

    /**
     * Gives each wheel an equal share of the row and a fresh layout; the wheels' selection
     * listeners are dropped.
     */
    public void resetLayoutManager() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextPickerView) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // A width of 0 with weight 1 splits the row evenly: three wheels in a 300 px row
                // get 100 px each.
                params.width = 0;
                params.weight = 1;
                child.setLayoutParams(params);
                ((TextPickerView) child).resetLayoutManager();
            }
        }
    }

    /**
     * Each wheel with items selects its last row, and that wheel's listeners are told the
     * position; empty wheels are left alone.
     */
    public void scrollToEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextPickerView) {
                ((TextPickerView) child).selectedEndItem();
            }
        }
    }
}
