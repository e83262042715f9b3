/*
 * A ListView whose touch handling is gated by event source; the static $ipChange hook, when it
 * supports a method's key, takes over that method and its result is returned instead.
 */
package com.dalroria.android.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CustomListView extends ListView {
    private static transient IpChange $ipChange;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "25992")) {
            // The source check comes first, so an event from any other source returns false
            // without reaching ListView scrolling or click handling.
            return ev.getSource() == DPListView.MOTION_EVENT_SOURCE && super.onTouchEvent(ev);
        } else {
            return ((Boolean) ipChange.ipc$dispatch("25992", new Object[]{this, ev})).booleanValue();
        }
    }
}
