package com.youku.widget;

import android.app.Activity;

import com.dalroria.android.widget.ChildLoadingDialog;

/**
 * One shared loading dialog: show(activity) puts the app's loading dialog over that activity
 * (back key cancels it), dismiss() takes it down.
 */
public class LoadingDialog {

    private static ChildLoadingDialog sDialog;

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        sDialog = new ChildLoadingDialog(activity, true);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
