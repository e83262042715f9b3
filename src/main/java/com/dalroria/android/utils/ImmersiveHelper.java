package com.dalroria.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In an immersive (full-screen) window the system does not shrink the content for the soft
 * keyboard. Created once per activity, this keeps the content's height equal to the visible part
 * of the window, so a resizable page stays above the keyboard.
 */
public class ImmersiveHelper {
    private final View contentChild;
    private int lastVisibleHeight;

    public ImmersiveHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentChild = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (contentChild == null) {
            return;
        }
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleFrame();
            }
        });
    }

    private void resizeToVisibleFrame() {
        Rect visible = new Rect();
        contentChild.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom;
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;
        ViewGroup.LayoutParams params = contentChild.getLayoutParams();
        int fullHeight = contentChild.getRootView().getHeight();
        // Less than a quarter hidden is taken as no keyboard: the content fills the window again.
        params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        contentChild.requestLayout();
    }
}
