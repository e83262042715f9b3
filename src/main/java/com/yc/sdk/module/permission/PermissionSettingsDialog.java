/*
 * Builds the alert that sends the user to system settings after a permission denial, and starts
 * that settings screen for a result. The button that opens settings launches it with the caller's
 * request code, which later returns to the activity's onActivityResult. The other button reports
 * cancellation to the listener. The dialog is already shown when it is returned.
 */
package com.yc.sdk.module.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PermissionSettingsDialog {
    private static transient IpChange $ipChange;

    private static void startAppSettingsForResult(Activity activity, int requestCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13013")) {
            change.ipc$dispatch("13013", new Object[]{activity, Integer.valueOf(requestCode)});
            return;
        }
        try {
            // vivo devices get their own settings intent; every other vendor uses the generic app
            // settings intent.
            Intent intent = PermissionRomChecker.isVivo() ? PermissionSettingsIntents.getVivoSettingsIntent(activity) : PermissionSettingsIntents.getAppSettingsIntent(activity);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Dialog createGoToSettingsDialog(final Activity activity, String tips, final int requestCode, final PermissionCompat.onCanceledListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13002")) {
            return (Dialog) change.ipc$dispatch("13002", new Object[]{activity, tips, Integer.valueOf(requestCode), listener});
        }
        // The negative button opens settings and the positive button cancels; the settings path
        // does not call listener, so its outcome comes back through onActivityResult instead.
        AlertDialog dlg = new AlertDialog.Builder(activity).setMessage(tips).setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "12993")) {
                    change1.ipc$dispatch("12993", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }
                PermissionSettingsDialog.startAppSettingsForResult(activity, requestCode);
                dialog.dismiss();
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "12980")) {
                    change1.ipc$dispatch("12980", new Object[]{this, dialog, Integer.valueOf(which)});
                    return;
                }
                // listener may be null, in which case cancelling only closes the dialog.
                if (listener != null) {
                    listener.onCanceled();
                }
                dialog.dismiss();
            }
        }).setCancelable(false).show();
        return dlg;
    }
}
