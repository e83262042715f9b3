/*
 * A button that behaves like AppCompatButton: its three constructors pass straight to the matching
 * superclass constructors, and the click-listener override only delegates to the superclass
 * without adding behavior.
 */
package com.yc.buss.picturebook.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ChildSoundButton extends AppCompatButton {

    public ChildSoundButton(Context context) {
        super(context);
    }

    public ChildSoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildSoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
