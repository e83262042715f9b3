/*
 * Null-tolerant view helpers: each setter skips null views, the size setters also skip views
 * without layout params, and getVisibleRatio measures how much of a view is on screen.
 */
package com.youku.oneadsdk.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class AdViewUtils {

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

    /** Shows the views, or hides them (GONE). */
    public static void setVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    public static void setViewVisible(boolean visible, View view) {
        setVisible(visible, view);
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Only views not already at the wanted visibility are set, so views already at the
            // value are left untouched.
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setHeight(View view, int height) {
        // A view not yet in a layout has no params, so the call does nothing rather than creating
        // them.
        ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** The share of the view's area that is on screen, from 0 to 1. */
    public static double getVisibleRatio(View view) {
        // Hidden, unshown or not-yet-measured views count as 0, which also keeps the division
        // below from using a zero area.
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        // Example: a 200x100 view whose visible rect is 200x40 gives 8000 / 20000 = 0.4.
        return (double) rect.width() * rect.height() / ((double) view.getWidth() * view.getHeight());
    }
}
