package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; layouts and code use it as a plain TextView.
 */
public class YKTextView extends TextView {
    public YKTextView(Context context) {
        super(context);
    }

    public YKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
