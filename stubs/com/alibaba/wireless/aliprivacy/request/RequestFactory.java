// Stand-in for the privacy SDK's permission request flow (outside code, not served by any registry): no system dialog is shown; the listener gets the current status of each permission with request code 0 (not asked).
package com.alibaba.wireless.aliprivacy.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.PermissionRequestListener;
import com.alibaba.wireless.aliprivacy.checker.PermissionCheckerManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestFactory {
    private static final RequestFactory INSTANCE = new RequestFactory();

    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Context context, String[] permissions, PermissionRequestListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, AuthStatus> result = new LinkedHashMap<>();
        for (String permission : permissions) {
            if (context instanceof Activity) {
                result.put(permission, PermissionCheckerManager.getInstance().getChecker(permission)
                        .checkPermission((Activity) context, permission));
            } else {
                result.put(permission, ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED ? AuthStatus.GRANTED : AuthStatus.UNKNOWN);
            }
        }
        listener.onResult(0, result);
    }
}
