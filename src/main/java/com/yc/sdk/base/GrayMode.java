/*
 * Renders activities, views or dialogs in grayscale according to a mode that is read from
 * AppPreferences and then cached. Mode 1 grays every activity the player callback does not claim;
 * mode 2 grays only activities the home callback claims; any other value grays nothing. The
 * matching callback must be registered before an apply call under mode 1 or 2, because
 * shouldApplyGray calls it without a null check.
 */
package com.yc.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.business.AppPreferences;

public class GrayMode {
    /**
     * -1 means unread; getMode loads the value once, and because the field is public, resetting it
     * to -1 forces a reload.
     */
    public static int mode = -1;

    public static int getMode() {
        if (mode == -1) {
            mode = AppPreferences.getGrayMode();
        }

        return mode;
    }

    public static void log(String prefix, String message) {
        Logger2.e("GrayMode", prefix + " " + message);
    }

    public static void applyGrayToActivity(Activity activity) {
        if (shouldApplyGray(activity)) {
            toGrayscale(activity.getWindow().getDecorView());
        }

    }

    public static void applyGrayToView(Activity activity, View view) {
        if (shouldApplyGray(activity)) {
            toGrayscale(view);
        }

    }

    public static void applyGrayToDialog(Dialog dialog) {
        Activity activity = ViewUtils.getActivity(dialog.getContext());
        // Skipped when the dialog has no window yet.
        if (dialog.getWindow() != null && shouldApplyGray(activity)) {
            toGrayscale(dialog.getWindow().getDecorView());
        }

    }

    private static boolean shouldApplyGray(Activity activity) {
        // Called for its side effect of filling mode before mode is read below.
        getMode();
        return mode == 1 ? !playerActivityCallback.isPlayerActivity(activity) : mode == 2 && homeActivityCallback.isHomeActivity(activity);
    }

    public static void toGrayscale(View view) {
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation removes all color, and applying the filter through the layer paint grays
        // the whole view subtree.
        matrix.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(2, paint);
    }

    private static GrayMode.IsHomeActivityCallback homeActivityCallback;
    private static GrayMode.IsPlayerActivityCallback playerActivityCallback;

    public static void setHomeActivityCallback(GrayMode.IsHomeActivityCallback callback) {
        homeActivityCallback = callback;
    }

    public static void setPlayerActivityCallback(GrayMode.IsPlayerActivityCallback callback) {
        playerActivityCallback = callback;
    }

    public interface IsHomeActivityCallback {
        boolean isHomeActivity(Activity activity);
    }

    public interface IsPlayerActivityCallback {
        boolean isPlayerActivity(Activity activity);
    }
}
