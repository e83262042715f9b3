package com.alibaba.responsive.page.orientation;

import android.app.Activity;
import android.util.Log;

/** Sets a page's requested orientation. */
public class PageOrientationHelper {

    public static void setPageOrientation(Activity activity, int orientation) {
        if (activity == null || activity.getRequestedOrientation() == orientation) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable e) {
            // Translucent pages on some systems refuse a fixed orientation.
            Log.w("PageOrientationHelper", "setRequestedOrientation failed: " + e);
        }
    }
}
