/*
 * Carries one permission request to the system and reports the outcome to its listener. run checks
 * the current grant state: below API 23 it reports at once, and on newer devices it reports at
 * once when all are granted, otherwise it opens PermissionActivity. Only one request is shown at a
 * time; it is registered in the PermissionRequestManager slot before the activity starts and
 * cleared in notifyResult. The overlay permission is checked through canDrawOverlays and reported
 * later by completeOverlayCheck.
 */
package com.youku.privacymanager.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    private Context context;
    private final String[] permissions;
    private IPermissionRequestListener listener;
    /**
     * Caller-supplied explanation; when empty, one is built from the denied permissions.
     */
    private String rationale;


    PermissionRequest(Context context, String[] permissions, String rationale, IPermissionRequestListener listener) {
        this.context = context;
        this.permissions = permissions;
        this.rationale = rationale;
        this.listener = listener;
    }

    void run() {
        // Returns without calling the listener, so such a request never reports.
        if (context == null || permissions == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay permission is checked through Settings rather than the runtime permission check
            if (permissions.length == 1
                    && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!Settings.canDrawOverlays(context)) {
                    Intent intent = new Intent();
                    intent.setClass(context, PermissionActivity.class);
                    intent.putExtra("permissions", permissions);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startPermissionActivity(intent);
                } else {
                    if (listener != null) {
                        listener.onRequestPermissionResult(true, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
                    }
                }
            } else {
                // buildRationaleText indexes these results alongside permissions, so the two
                // arrays must line up one to one.
                int[] permissionResults = PermissionManager.checkSelfPermissions(permissions);
                boolean granted = PermissionManager.allGranted(permissionResults);
                if (!granted) {
                    Intent intent = new Intent();
                    intent.setClass(context, PermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("permissions", permissions);
                    intent.putExtra("rationale", buildRationaleText(permissionResults));
                    startPermissionActivity(intent);
                } else {
                    if (listener != null) {
                        listener.onRequestPermissionResult(true, permissions, permissionResults);
                    }
                }
            }
        } else {
            // Before API 23 permissions are granted at install time, so the current state is
            // reported without any screen.
            if (listener != null) {
                int[] permissionResults = PermissionManager.checkSelfPermissions(permissions);
                listener.onRequestPermissionResult(PermissionManager.allGranted(permissionResults), permissions, permissionResults);
            }
        }
    }

    // Only starts the activity when no other request is pending
    private void startPermissionActivity(Intent intent){
        // Locking on the class makes the check and the registration one step across all instances;
        // if a request is already registered, this one is neither shown nor reported to its
        // listener.
        synchronized (PermissionRequest.class) {
            if(PermissionRequestManager.getInstance().getRequest() == null) {
                PermissionRequestManager.getInstance().setRequest(this);
                // Restricts the intent to this app's own package.
                intent.setPackage(context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: CAMERA and RECORD_AUDIO with results GRANTED and DENIED and no caller rationale
     * give only the microphone text.
     */
    private String buildRationaleText(int[] permissionResults) {
        if (TextUtils.isEmpty(rationale)) {
            List<String> deniedSet = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (permissionResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedSet.add(permissions[i]);
                }
            }
            return PermissionRationale.buildRationaleMessage(deniedSet);
        }
        return rationale;
    }


    /**
     * The listener runs before the slot is cleared, so a request started from inside the callback
     * still finds the slot taken.
     */
    void notifyResult(String[] permissions, int[] results) {
        if (listener != null) {
            listener.onRequestPermissionResult(PermissionManager.allGranted(results), permissions, results);
        }
        PermissionRequestManager.getInstance().setRequest(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    void completeOverlayCheck() {
        // Reads the overlay state afresh, since the user may have changed it in settings, and
        // reports it as a single result.
        int result = Settings.canDrawOverlays(context) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        int[] results = new int[]{result};
        notifyResult(permissions, results);
    }
}
