/*
 * A RecyclerView that takes no part in touch handling: it neither intercepts gestures from its
 * children nor consumes any touch itself, so a finger drag never scrolls it and any movement has
 * to come from calls such as smoothScrollToPosition.
 */
package com.yc.module.dub.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 不响应触摸事件的RecyclerView
 */
public class NoTouchRecyclerView extends RecyclerView {
    public NoTouchRecyclerView(Context context) {
        super(context);
    }

    public NoTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Reporting the event as unhandled means RecyclerView's own drag and fling handling never
        // runs.
        return false;
    }
}
