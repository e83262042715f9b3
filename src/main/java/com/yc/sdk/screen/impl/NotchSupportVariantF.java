/*
 * Finds the notch through the display cutout in the decor view's root insets; a missing window,
 * missing insets or missing cutout means no notch.
 */
package com.yc.sdk.screen.impl;

import android.annotation.TargetApi;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.Window;

import com.yc.sdk.screen.core.BaseNotchSupport;

/**
 * Notch support of API 28 and up: the notch is the display cutout that the window's insets report.
 */
@TargetApi(28)
public class NotchSupportVariantF extends BaseNotchSupport {

    private DisplayCutout getCutout(Window window) {
        if (window == null) {
            return null;
        }
        View decorView = window.getDecorView();
        // Root insets are null until the decor view is attached, so earlier calls report no notch.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }

    @Override
    public boolean isNotchScreen(Window window) {
        DisplayCutout cutout = getCutout(window);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    @Override
    public int getNotchHeight(Window window) {
        DisplayCutout cutout = getCutout(window);
        // Only the top safe inset counts, so a cutout on a side or bottom edge gives 0.
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }
}
