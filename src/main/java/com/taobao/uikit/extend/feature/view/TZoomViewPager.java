/*
 * A ViewPager that catches any exception the base class throws while deciding whether to intercept
 * a touch. Construction and touch handling are otherwise unchanged.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TZoomViewPager extends ViewPager {

    public TZoomViewPager(Context context) {
        super(context);
    }

    public TZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions thrown by ViewPager during interception are ignored
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Returning false means the pager does not take this gesture, so child views keep
            // receiving it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
