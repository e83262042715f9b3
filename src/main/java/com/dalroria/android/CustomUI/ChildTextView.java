package com.dalroria.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view: the shared child text view, whose typeface follows the app font.
 */
public class ChildTextView extends com.yc.sdk.widget.ChildTextView {

    public ChildTextView(Context context) {
        super(context);
    }

    public ChildTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
