/*
 * A ViewPager whose swipe paging can be turned on or off with setScroll. mIsScroll starts false,
 * so swiping stays disabled until setScroll(true) is called. While disabled, the pager never
 * intercepts touches, which leaves them to its child pages, and it consumes any touch that reaches
 * it without paging. Page changes made in code still go through, because scrolling and item
 * selection are not blocked.
 */
package com.yc.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoScrollViewPager extends ViewPager {
    private static transient IpChange $ipChange;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23366")) {
            change.ipc$dispatch("23366", new Object[]{this, x, y});
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23363")) {
            return (Boolean) change.ipc$dispatch("23363", new Object[]{this, ev});
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23364")) {
            return (Boolean) change.ipc$dispatch("23364", new Object[]{this, ev});
        }
        // Returning false leaves the whole gesture to the child pages, so they keep their own taps
        // and scrolls.
        if(mIsScroll) {
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23365")) {
            return (Boolean) change.ipc$dispatch("23365", new Object[]{this, ev});
        }
        if(mIsScroll){
            return super.onTouchEvent(ev);
        }else{
            // Returning true claims the event so that it goes no further up the view tree, while
            // the superclass drag handling never runs.
            return true;
        }
    }

    /**
     * Defaults to false, so a freshly created pager does not respond to swipes.
     */
    private boolean mIsScroll;
    public void setScroll(boolean isScroll){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23367")) {
            change.ipc$dispatch("23367", new Object[]{this, isScroll});
            return;
        }
        mIsScroll = isScroll;
    }
}
