/*
 * Pixel sizing and round clipping for views: dimension resources are read through the app context,
 * dp is converted with the given context's density, and the clip uses an outline.
 */
package com.youku.noveladsdk.util;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

public class DisplayUtil {

    /** Pixel size of a dimension resource of the app. */
    public static int getDimenSize(int resId) {
        return AppInfoProviderProxy.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Clips the view to its bounds with corners of radius px. */
    public static void viewClipToRoundRect(Context context, View view, final int radius) {
        if (view == null) {
            return;
        }
        // The outline reads the view's size each time it is asked, so the clip follows later
        // resizes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
