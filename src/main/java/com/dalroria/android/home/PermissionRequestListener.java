package com.dalroria.android.home;

import android.app.Activity;
import android.app.Dialog;

import androidx.core.app.ActivityCompat;

import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;

/**
 * Buttons of the permission statement dialog: confirming asks the system for the permissions.
 * Whatever the answer, the callback is told that the permission step is over.
 */
public class PermissionRequestListener implements ChildBaseDialog.IDialogCallback {
    private static final int REQUEST_CODE = 1002;

    private final Activity activity;
    private final String[] permissions;
    private final PermissionHelper.Callback callback;

    public PermissionRequestListener(Activity activity, String[] permissions, PermissionHelper.Callback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        callback.onFinish();
    }

    @Override
    public void onCancel(Dialog dialog) {
        callback.onFinish();
    }

    @Override
    public void onClose(Dialog dialog) {
        callback.onFinish();
    }
}
