/*
 * Extends the library capture manager so that, instead of its framework-bug exit, a dialog
 * explains the camera problem and finishes the activity when it is confirmed or closed. A
 * destroyed flag, set in onDestroy before the base teardown, and the activity's finishing state
 * both stop the dialog from opening on a page that is going away.
 */
package com.dalroria.android.scan;

import android.app.Activity;
import android.app.Dialog;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.yc.module.common.R;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;

public class ScanCaptureManager extends CaptureManager {
    /**
     * Kept here because the dialog and both of its callbacks need the activity.
     */
    private Activity activity;
    private boolean destroyed = false;

    public ScanCaptureManager(Activity activity, DecoratedBarcodeView decoratedBarcodeView) {
        super(activity, decoratedBarcodeView);
        this.activity = activity;
    }

    @Override
    public void displayFrameworkBugMessageAndExit() {
        if (!this.activity.isFinishing() && !this.destroyed) {
            showDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showDialog() {
        // Confirm and close both dismiss the dialog and then finish the activity, so every way out
        // of the dialog leaves the scan page.
        DialogBuilder.create(this.activity).setTitle((CharSequence) this.activity.getString(com.dalroria.android.R.string.friendly_tips_title)).setContentText(this.activity.getString(com.dalroria.android.R.string.scan_camera_tips)).setTitleText(this.activity.getString(R.string.confirm)).setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                ScanCaptureManager.this.activity.finish();
            }

            @Override
            public void onClose(Dialog dialog) {
                super.onClose(dialog);
                dialog.dismiss();
                ScanCaptureManager.this.activity.finish();
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // Read by displayFrameworkBugMessageAndExit, so a permission-denied callback that arrives late shows no dialog.
        this.destroyed = true;
        super.onDestroy();
    }
}
