/*
 * A radio button that replaces its default check indicator with the radiobutton_style drawable;
 * both constructors call init, which ignores the context and attributes it receives.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.dalroria.android.R;

public class YKRadioButton extends AppCompatRadioButton implements YKCustomizedView{

    public YKRadioButton(Context context) {
        super(context);
        init(context,null);
    }

    public YKRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        setButtonDrawable(R.drawable.radiobutton_style);
    }
}
