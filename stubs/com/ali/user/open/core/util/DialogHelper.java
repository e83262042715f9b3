// Stand-in for the Alibaba member SDK's dialog helper (outside code, not served by any registry): one progress
// dialog at a time over the given page.
package com.ali.user.open.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    private ProgressDialog mProgressDialog;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void showProgressDialog(Activity activity, String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog(activity);
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.show();
    }

    public void dismissProgressDialog(Activity activity) {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }
}
