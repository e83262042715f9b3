/*
 * Check box that replaces the default button with the checkbox_style drawable in init, which each
 * constructor calls right after the parent constructor.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dalroria.android.R;

public class YKCheckBox extends AppCompatCheckBox implements YKCustomizedView {

    public YKCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public YKCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Only the button image is changed; attrs is not read.
        setButtonDrawable(R.drawable.checkbox_style);
    }
}
