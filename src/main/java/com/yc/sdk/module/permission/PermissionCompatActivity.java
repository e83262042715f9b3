/*
 * Hosts a runtime permission request and turns the system's answer into one onGranted or onDenied
 * call on the registered IPermissionCallBack. A caller sets the request handler, the callback and
 * the force-alert flag before the permission result arrives. onRequestPermissionsResult passes the
 * grant results to the request handler. If any permission is denied and the flag is on, it opens a
 * go-to-settings alert and keeps its handler in a field, so that onActivityResult can match the
 * returning request code and check the grant again. onDestroy drops the callback, so results that
 * arrive later notify no one.
 */
package com.yc.sdk.module.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.R;

public class PermissionCompatActivity extends AppCompatActivity {
    /**
     * While this is null, which is how it starts, every method runs its own body; when it is set
     * and supports a method's key, that method hands its arguments to it and skips the body.
     */
    private static transient IpChange $ipChange = null;
    public static final int PERMISSION_REQUEST = 2000;
    /**
     * Equals the literal 1000 passed to showAlert, which onActivityResult later sees again as the
     * alert handler's request code.
     */
    public static final int RUEQUEST_CODE_SETTING = 1000;
    /**
     * Set only when a denial opens the settings alert; onActivityResult ignores results unless
     * this is non-null and its request code matches.
     */
    private PermissionCompat.AlertDialogHandler mAlertHandler;
    private IPermissionCallBack mPermissionCallBack;
    public PermissionCompat.PermissionRequestHandler mRequestHandler;
    private final String TAG = PermissionCompatActivity.class.getSimpleName();
    /**
     * Defaults to true, so a denial opens the settings alert instead of reporting onDenied at
     * once.
     */
    private boolean mForceAlertRequestPermission = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12509")) {
            change.ipc$dispatch("12509", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12550")) {
            change.ipc$dispatch("12550", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        final String TAG = this.TAG;
        Logger2.d(TAG, "onRequestPermissionsResult:  " + requestCode + "  " + permissions + "  " + grantResults);
        // A finishing activity reports nothing, so the callback gets neither onGranted nor
        // onDenied.
        if (isFinishing()) {
            return;
        }
        // Results for another request code, or results that arrive before setRequestHandler was
        // called, are ignored.
        if (this.mRequestHandler != null && this.mRequestHandler.getRequestCode() == requestCode) {
            PermissionCompat.RequestResult resultHandler = this.mRequestHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (!resultHandler.isAllGranted()) {
                boolean shouldAlert = this.mForceAlertRequestPermission;
                if (shouldAlert) {
                    final String TAG3 = this.TAG;
                    Logger2.d(TAG3, "onRequestPermissionsResult,resultHandler.isEveryPermissionGranted()=false,go to app settings");
                    // In this branch only the cancel listener reaches onDenied; if the user goes
                    // to settings instead, the outcome waits for onActivityResult with request
                    // code 1000.
                    this.mAlertHandler = resultHandler.showAlert(this, getString(R.string.permission_guide_to_appsettings), 1000, new PermissionCompat.onCanceledListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onCanceled() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "12490")) {
                                change.ipc$dispatch("12490", new Object[]{this});
                                return;
                            }
                            final String TAG4 = PermissionCompatActivity.this.TAG;
                            Logger2.d(TAG4, "onRequestPermissionsResult,user cancel");
                            if (PermissionCompatActivity.this.mPermissionCallBack != null) {
                                PermissionCompatActivity.this.mPermissionCallBack.onDenied();
                            }
                        }
                    });
                    return;
                }
                // With the alert switched off, a denial is reported right away.
                IPermissionCallBack iPermissionCallBack = this.mPermissionCallBack;
                if (iPermissionCallBack != null) {
                    iPermissionCallBack.onDenied();
                    return;
                }
                return;
            }
            final String TAG4 = this.TAG;
            Logger2.d(TAG4, "onRequestPermissionsResult,request success");
            IPermissionCallBack iPermissionCallBack2 = this.mPermissionCallBack;
            if (iPermissionCallBack2 != null) {
                iPermissionCallBack2.onGranted();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12502")) {
            change.ipc$dispatch("12502", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        final String TAG = this.TAG;
        Logger2.d(TAG, "onActivityResult:" + requestCode + " " + data);
        // Only the settings round trip started by the alert is handled here; if permissions are
        // still missing afterwards, nothing is reported and the callback hears neither outcome.
        if (this.mAlertHandler != null && requestCode == this.mAlertHandler.getRequestCode()) {
            boolean isAllGranted = this.mAlertHandler.onActivityResult(requestCode, resultCode, data).hasGranted();
            if (isAllGranted) {
                final String TAG2 = this.TAG;
                Logger2.d(TAG2, "onActivityResult,user granted all permissions");
                IPermissionCallBack iPermissionCallBack = this.mPermissionCallBack;
                if (iPermissionCallBack != null) {
                    iPermissionCallBack.onGranted();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12548")) {
            change.ipc$dispatch("12548", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing the callback stops the alert's cancel listener and any late result from calling
        // back into the caller after destruction.
        this.mPermissionCallBack = null;
    }

    public void setPermissionCallBack(IPermissionCallBack cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12558")) {
            change.ipc$dispatch("12558", new Object[]{this, cb});
        } else {
            this.mPermissionCallBack = cb;
        }
    }

    /**
     * Must be called before the permission result arrives, because onRequestPermissionsResult
     * matches against this handler's request code.
     */
    public void setRequestHandler(PermissionCompat.PermissionRequestHandler handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12561")) {
            change.ipc$dispatch("12561", new Object[]{this, handler});
        } else {
            this.mRequestHandler = handler;
        }
    }

    public void setForceAlertRequestPermission(boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12554")) {
            change.ipc$dispatch("12554", new Object[]{this, Boolean.valueOf(value)});
        } else {
            this.mForceAlertRequestPermission = value;
        }
    }
}
