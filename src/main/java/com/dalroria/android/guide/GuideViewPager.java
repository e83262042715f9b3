/*
 * Pager whose swipe handling is gated by a public flag that is off by default. While the flag is
 * false, both touch callbacks return false, so the pager neither intercepts nor consumes touches.
 */
package com.dalroria.android.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalroria.android.widget.ViewPager;

public class GuideViewPager extends ViewPager {
    public boolean isCanScroll = false;

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is read on every touch event, so a change applies from the next gesture on.
     */
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
