/*
 * Converts dp to pixels with the system display metrics, and clips views to rounded rectangles
 * through an outline provider.
 */
package com.youku.tinywindow.utils;

import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewUtils {

    public static float dpToPx(float dp) {
        Resources res = Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // The added 0.5 rounds the result once the caller truncates it to int: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, and (int) gives 28.
        return dp * metrics.density + 0.5f;
    }

    public static void setViewRoundedCorner(final View view, final int radiusPx) {
        // Outlines need API 21. A null view or a negative radius leaves the view untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || null == view
                || radiusPx < 0
        ) {
            return;
        }
        // A zero radius still installs the provider but turns clipping off.
        view.setClipToOutline(radiusPx > 0);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads the view's size on each outline query, so the shape follows later resizes.
                outline.setRoundRect(0, 0, v.getWidth(),v.getHeight(),radiusPx);
            }
        });
    }
}
