/*
 * A NumberPicker whose selector wheel wraps around and whose children are blocked from focus, so
 * values change by scrolling, not by typing. Its text field is restyled as the picker adds it.
 */
package com.dalroria.android.dialog.child_fill_birth_and_choose_mode.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
        initViews();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.setTextSize(19);
            editText.setTextColor(Color.parseColor("#222222"));
        }
    }
}
