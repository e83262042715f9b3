/*
 * ViewPager whose swipe paging is off until setScroll(true) is called. While disabled,
 * onInterceptTouchEvent returns false so children still receive touches, and onTouchEvent consumes
 * the touch by returning true without paging.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so a new pager cannot be swiped.
     */
    private boolean scrollEnabled;

    //禁止滚动的viewPager
    public NoScrollViewPager(Context context, AttributeSet attrset) {
        super(context, attrset);
    }
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollEnabled || super.onTouchEvent(ev);
    }
    public void setScroll(boolean value){
        scrollEnabled = value;
    }
}
