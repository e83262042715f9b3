/*
 * Shows plain toasts and icon toasts by posting to a main-looper handler, so callers on any thread
 * can ask. Both methods return silently when there is no application context or no text.
 */
package com.youku.phone.freeflow.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.core.context.AppContext;

/** Toasts of the free-flow code, shown on the main thread from whatever thread asks. */
public class FreeFlowToast {
    /**
     * Created when the class loads and bound to the main looper, because a Toast must be shown
     * from a looper thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showText(final String text, final int duration) {
        final Context context = AppContext.getApplication();
        if (context == null || text == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /** The message on the background drawable, with the icon at its start. */
    public static void showIconToast(final int backgroundRes, final int iconRes, final CharSequence message) {
        final Context context = AppContext.getApplication();
        if (context == null || message == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(context);
                // A resource id of 0 means "none", so the background or icon is skipped rather
                // than looked up.
                if (backgroundRes != 0) {
                    view.setBackgroundResource(backgroundRes);
                }
                if (iconRes != 0) {
                    view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                }
                // Twelve density-independent pixels converted to pixels. At density 3 this gives
                // 36 px of padding on each side and 18 px between the icon and the text.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                view.setCompoundDrawablePadding(padding / 2);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setText(message);
                Toast toast = new Toast(context);
                toast.setView(view);
                // The icon toast always uses LENGTH_LONG; unlike showText, it has no duration
                // argument.
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }
}
