package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import com.taobao.monitor.impl.data.ViewUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The content rectangle of a view in root coordinates: the view's box less its padding. The
 * padding of each side is kept, so a calculator can grow the rectangle back to the whole view.
 * Instances come from a small pool: obtain, then recycle when done.
 */
public class ViewBounds {
    private static final Queue<ViewBounds> pool = new LinkedList<>();

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public static ViewBounds obtain(View view, View rootView) {
        ViewBounds bounds;
        synchronized (pool) {
            bounds = pool.poll();
        }
        if (bounds == null) {
            bounds = new ViewBounds();
        }
        int[] location = ViewUtils.getLocationInRoot(view, rootView);
        bounds.paddingLeft = view.getPaddingLeft();
        bounds.paddingTop = view.getPaddingTop();
        bounds.paddingRight = view.getPaddingRight();
        bounds.paddingBottom = view.getPaddingBottom();
        bounds.left = location[0] + bounds.paddingLeft;
        bounds.top = location[1] + bounds.paddingTop;
        bounds.right = Math.max(bounds.left, location[0] + view.getWidth() - bounds.paddingRight);
        bounds.bottom = Math.max(bounds.top, location[1] + view.getHeight() - bounds.paddingBottom);
        return bounds;
    }

    public void recycle() {
        synchronized (pool) {
            if (pool.size() < 100) {
                pool.add(this);
            }
        }
    }
}
