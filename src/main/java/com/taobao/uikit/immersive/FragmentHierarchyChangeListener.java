package com.taobao.uikit.immersive;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Watches a fragment container: when a fragment's view is added, the container asks for the window
 * insets again, so the new view is laid out against the status bar like the one it replaced.
 */
public class FragmentHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    private final ViewGroup container;

    public FragmentHierarchyChangeListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            container.requestApplyInsets();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
