/*
 * Keeps the com.alibaba.vasecommon name for com.youku.widget.StyleStateListButton; each
 * constructor only forwards to the matching parent constructor.
 */
package com.alibaba.vasecommon.customviews;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class StyleStateListButton extends com.youku.widget.StyleStateListButton {

    public StyleStateListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleStateListButton(Context context) {
        super(context);
    }

    public StyleStateListButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
