package com.alibaba.responsive.page.orientation;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Orientation detection of a responsive page: it runs from the page's creation to its
 * destruction. A responsive page keeps the orientation it requests; the observer's presence is
 * what lets the state manager adjust fold screens.
 */
public class PageOrientationObserver extends OrientationEventListener {

    public PageOrientationObserver(Activity page) {
        super(page);
        if (canDetectOrientation()) {
            enable();
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
    }

    public void onDestroy() {
        disable();
    }
}
