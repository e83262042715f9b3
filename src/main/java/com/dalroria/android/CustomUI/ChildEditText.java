package com.dalroria.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's edit text: the shared child edit text, whose typeface follows the app font.
 */
public class ChildEditText extends com.yc.sdk.widget.ChildEditText {

    public ChildEditText(Context context) {
        super(context);
    }

    public ChildEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
