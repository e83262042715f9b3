package com.dalroria.android.Favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the favourites page. While clicks are disabled (an overlay is open above it) it
 * and its children take no touches, so taps go to the views behind it.
 */
public class myScrollView extends ScrollView {
    private boolean clickEnable = true;

    public myScrollView(Context context) {
        super(context);
    }

    public myScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public myScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickEnable(boolean enable) {
        clickEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return clickEnable && super.dispatchTouchEvent(ev);
    }
}
