/*
 * Wraps the support ViewPager with two switches. The first makes the pager ignore children's
 * requests to stop intercepting touches. The second stops it intercepting its children's touches
 * at all, so drags reach the children instead of paging.
 */
package com.youku.child.base.weex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager {
    private boolean forceAllowInterceptTouchEvent = true;
    private boolean scrollable = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While forcing is on, which is the default, the request is dropped. A scrolling child
        // therefore cannot stop this pager from taking over the gesture.
        if (!forceAllowInterceptTouchEvent)
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setForceAllowInterceptTouchEvent(boolean forceAllowInterceptTouchEvent) {
        this.forceAllowInterceptTouchEvent = forceAllowInterceptTouchEvent;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollable is false this returns before the parent's logic runs, so touches go to
        // the children. onTouchEvent is not overridden.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
