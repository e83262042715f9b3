/*
 * Shows debug-panel toasts, short by default; a null context shows nothing.
 */
package com.youku.phone.pandora.ex.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the debug panels.
 */
public class ToastHelper {

    public static void show(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String text, int duration) {
        if (context != null) {
            // The application context is used so that the toast is not tied to the caller's
            // activity.
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }
}
