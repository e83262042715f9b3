package com.alibaba.wireless.aliprivacy;

import java.util.Map;

/** Answer to AliPrivacyCore.requestPermissions: the status of each requested permission. */
public interface PermissionRequestListener {
    void onResult(int requestCode, Map<String, AuthStatus> result);
}
