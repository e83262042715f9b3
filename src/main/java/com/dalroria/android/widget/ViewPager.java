/*
 * A ViewPager subclass with two switches: one makes it ignore children's requests to stop
 * intercepting touches, and one turns swipe paging off. Both are plain flags read on every touch
 * call, so a change applies from the next event on.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private static transient IpChange $ipChange;

    private static final String TAG = "ViewPagerComponent";
    /**
     * True by default, so children cannot stop the pager from intercepting swipes until this is
     * set to false.
     */
    private boolean mForceAllowInterceptTouchEvent = true;
    private boolean mScrollable = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26758")) {
            ipChange.ipc$dispatch("26758", new Object[]{this, Boolean.valueOf(disallow)});
        } else if (!mForceAllowInterceptTouchEvent) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public void setForceAllowInterceptTouchEvent(boolean forceAllowInterceptTouchEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26759")) {
            ipChange.ipc$dispatch("26759", new Object[]{this, Boolean.valueOf(forceAllowInterceptTouchEvent)});
            return;
        }
        this.mForceAllowInterceptTouchEvent = forceAllowInterceptTouchEvent;
    }

    public void setScrollable(boolean scrollable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26760")) {
            ipChange.ipc$dispatch("26760", new Object[]{this, Boolean.valueOf(scrollable)});
            return;
        }
        this.mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26756")) {
            return ((Boolean) ipChange.ipc$dispatch("26756", new Object[]{this, ev})).booleanValue();
        }
        // When scrolling is off the pager never intercepts, so touches go on to the children.
        if (!this.mScrollable || !super.onInterceptTouchEvent(ev)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26757")) {
            return ((Boolean) ipChange.ipc$dispatch("26757", new Object[]{this, ev})).booleanValue();
        } else if (!this.mScrollable && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
