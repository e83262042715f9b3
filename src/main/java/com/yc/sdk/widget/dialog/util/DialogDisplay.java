/*
 * Shows a dialog while keeping the activity's immersive full-screen look.
 */
package com.yc.sdk.widget.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import com.yc.sdk.screen.NotchScreenHelper;

public class DialogDisplay {
    public static void showImmersive(Dialog dialog, Activity activity) {
        /**
         * 设置dialog不可获取焦点
         */
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        NotchScreenHelper.getInstance().fullScreenOnApi26Plus(dialog.getWindow());

        dialog.show();

        // The activity's system UI flags are copied onto the dialog's window after show, so the
        // bars stay as the activity has them; the not-focusable flag is cleared only after this so
        // the dialog can take input again.
        dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

        /**
         * 清除 dialog不可获取焦点
         */
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
