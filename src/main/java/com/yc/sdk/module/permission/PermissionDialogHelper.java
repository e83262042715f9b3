/*
 * Asks for permissions behind an explanatory confirm dialog and reports the outcome through a
 * single IPermissionCallBack. If the permissions are already granted, it calls onGranted straight
 * away and shows nothing. Otherwise it builds a dialog where cancel and close both map to
 * onDenied. Confirm starts a PermissionCompat request that shows its request activity, forces the
 * settings alert and reports to the same callback.
 */
package com.yc.sdk.module.permission;

import android.app.Activity;
import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;

public class PermissionDialogHelper {
    private static transient IpChange $ipChange = null;

    /**
     * b is dereferenced on every path, so it must not be null.
     */
    public static void requestPermissionWithDialog(final Activity activity, final String[] permissions, String title, String content, String noText, String yesText, final IPermissionCallBack b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12570")) {
            change.ipc$dispatch("12570", new Object[]{activity, permissions, title, content, noText, yesText, b});
        } else if (!PermissionCompat.hasGranted(activity, permissions)) {
            // The cast selects the CharSequence overload of setTitle; noText and yesText go to
            // setTitleTexts in that order.
            DialogBuilder.create(activity).setTitle((CharSequence) title).setContentText(content).setTitleTexts(noText, yesText).setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCancel(Dialog dialog) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "12566")) {
                        change1.ipc$dispatch("12566", new Object[]{this, dialog});
                        return;
                    }
                    b.onDenied();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "12568")) {
                        change1.ipc$dispatch("12568", new Object[]{this, dialog});
                        return;
                    }
                    // When request() returns true, the callback is fired here directly; otherwise
                    // the outcome is left to the request flow, which was given b as its callback.
                    if (PermissionCompat.newRequest(activity, permissions).withShowRequestActivity(true).withForceAlert(true).withCallback(b).request()) {
                        b.onGranted();
                    }
                }

                @Override
                public void onClose(Dialog dialog) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "12567")) {
                        change1.ipc$dispatch("12567", new Object[]{this, dialog});
                    } else {
                        b.onDenied();
                    }
                }
            }).show();
        } else {
            b.onGranted();
        }
    }
}
