/*
 * Hosts the barcode scanning screen. It inflates a layout holding the scanner view, wraps that
 * view in a ScanCaptureManager, and passes pause, destroy, save-state, permission-result and key
 * callbacks on to it. Capture starts only once camera permission is confirmed, either right away
 * or from the permission requester's granted callback. A denial shows the capture manager's dialog
 * instead. The page name and SPM are supplied for analytics.
 */
package com.dalroria.android.scan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.taobao.runtimepermission.PermissionRequester;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.permission.PermissionCompat;
import com.dalroria.android.R;

import java.util.HashMap;

public class ChildCustomScanActivity extends ChildBaseActivity {
    private static final int REQUEST_CODE_PERMISSION = 1;
    private DecoratedBarcodeView barcodeScannerView;
    /**
     * Created in onCreate and used by every later lifecycle method, so none of them may run before
     * onCreate has set it.
     */
    private ScanCaptureManager capture;
    private Dialog permissionDialog;
    private ImageView scanBack;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pageFrame.setFrameEnabled(false);
        this.barcodeScannerView = initializeContent();
        // The capture manager must exist before initializeFromIntent and decode are called.
        // initializeFromIntent reads the launching intent and the saved state, and decode arms
        // decoding so that a result is handled once the preview runs.
        this.capture = new ScanCaptureManager(this, this.barcodeScannerView);
        this.capture.initializeFromIntent(getIntent(), bundle);
        this.capture.decode();
        this.scanBack = (ImageView) findById(R.id.scanBack);
        this.scanBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ChildCustomScanActivity.this.onBackPressed();
            }
        });
        // Starts capture now if the camera is already granted, or later from the grant callback.
        // onResume also starts capture again when the camera is already granted.
        onResumeCheckPermission();
    }

    /**
     * Protected so a subclass can supply another layout, but whatever it returns must be the
     * DecoratedBarcodeView that the capture manager drives and that onKeyDown forwards to.
     */
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_custom_scan);
        return (DecoratedBarcodeView) findViewById(R.id.bv_barcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
            this.permissionDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionCompat.hasGranted(this, new String[]{"android.permission.CAMERA"})) {
            this.capture.onResume();
        }
    }

    private void onResumeCheckPermission() {
        requestPermissions();
    }

    /**
     * Only the camera permission is requested; a denial is passed to the capture manager rather
     * than closing the page here.
     */
    private void requestPermissions() {
        String[] permissions = {"android.permission.CAMERA"};
        if (!PermissionCompat.hasGranted(this, permissions)) {
            PermissionRequester.Request request = PermissionRequester.request(this, permissions);
            request.setRationale("为了实现扫码，请您允许星光乐园获取相机权限。");
            request.setRationaleEnabled(true);
            request.setTag("ChildCustomScanActivity_camera");
            // Without camera access the scan page cannot work
            request.setDeniedCallback(new Runnable() {

                public void run() {
                    ChildCustomScanActivity.this.capture.displayFrameworkBugMessageAndExit();
                }
            });
            request.setGrantedCallback(new Runnable() {

                public void run() {
                    ChildCustomScanActivity.this.capture.onResume();
                }
            });
            request.execute();
            // Returning here keeps capture stopped until the user answers the request.
            return;
        }
        this.capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the capture manager so the camera preview stops while the activity is not in
        // front.
        this.capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.capture.onSaveInstanceState(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the capture manager sees the result; super is not called.
        this.capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the activity's default handling runs only when
        // the view returns false.
        return this.barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        // Joins the site constant and the page name with a dot, giving SITE + ".page_scan".
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public String getUTPageName() {
        return "page_scan";
    }
}
