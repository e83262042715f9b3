/*
 * A check box whose toggle does nothing unless the view is activated, so callers allow or lock
 * checking by setting the activated state rather than by disabling the view.
 */
package com.yc.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class ChildCheckBox extends AppCompatCheckBox{

    public ChildCheckBox(Context context) {
        super(context);
    }

    public ChildCheckBox (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Toggles the checked state only while this view is activated.
     */
    @Override
    public void toggle() {
        if(!isActivated())return;
        super.toggle();

    }

}
