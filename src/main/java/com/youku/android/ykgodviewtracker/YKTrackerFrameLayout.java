/*
 * Frame layout that forwards each incoming touch event to ClickManager before normal dispatch,
 * without changing how the event is delivered.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 将触摸事件交给 ClickManager，用于统计没有埋点数据的点击
 */
public class YKTrackerFrameLayout extends FrameLayout {

    public YKTrackerFrameLayout(Context context) {
        super(context);
    }

    /*
    * 在分发触摸事件前先交给 ClickManager 处理
    */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an Activity context is forwarded; in any other context the touch is dispatched as
        // usual.
        if (getContext() != null && getContext() instanceof Activity) {
            ClickManager.getInstance().handleTouch((Activity) getContext(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
