/*
 * A VerticalViewPager that can be locked against paging and that, by default, ignores children's
 * requests to stop it from intercepting touches. mScrollable gates interception and the start of
 * gestures. mForceAllowInterceptTouchEvent, while true, drops every
 * requestDisallowInterceptTouchEvent call, so the base class can still claim a gesture that began
 * on a child. Both flags start true and change only through their setters.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 儿童端专用VerticalViewPager
 */
public class ChildVerticalViewPager extends VerticalViewPager {
    private static transient IpChange $ipChange;
    private boolean mForceAllowInterceptTouchEvent = true;
    private boolean mScrollable = true;

    public ChildVerticalViewPager(Context context) {
        super(context);
    }

    public ChildVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28035")) {
            change.ipc$dispatch("28035", new Object[]{
                    ChildVerticalViewPager.this ,
                    scrollable
            });
        } else {

            mScrollable = scrollable;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28018")) {
            return (Boolean) change.ipc$dispatch("28018", new Object[]{
                    ChildVerticalViewPager.this ,
                    ev
            });
        } else {

            // When locked it never intercepts, so children get the whole gesture; otherwise the
            // base class decides.
            return mScrollable && super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28025")) {
            change.ipc$dispatch("28025", new Object[]{
                    ChildVerticalViewPager.this ,
                    disallowIntercept
            });
        } else {

            // While the flag is true the request is dropped here, so it is not passed on to this
            // view's own parents either.
            if (!mForceAllowInterceptTouchEvent) {
                super.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }

    /**
     * @Description 是否总是能够拦截事件。如果是false，则子控件可以请求父控件不拦截事件，事件传递给子控件。
     */
    public void setForceAllowInterceptTouchEvent(boolean forceAllowInterceptTouchEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28030")) {
            change.ipc$dispatch("28030", new Object[]{
                    ChildVerticalViewPager.this ,
                    forceAllowInterceptTouchEvent
            });
        } else

        {
            this.mForceAllowInterceptTouchEvent = forceAllowInterceptTouchEvent;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28022")) {
            return (Boolean) change.ipc$dispatch("28022", new Object[]{
                    ChildVerticalViewPager.this ,
                    ev
            });
        } else {

            // Returning false for ACTION_DOWN when locked tells the framework this view does not
            // want the gesture, so its later events are not delivered here; a gesture that began
            // while unlocked still reaches the base class.
            if (!mScrollable && ev.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
    }


}
