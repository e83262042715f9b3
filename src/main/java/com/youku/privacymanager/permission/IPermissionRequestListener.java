/*
 * Called with the overall grant outcome and the result for each requested permission.
 */
package com.youku.privacymanager.permission;

public interface IPermissionRequestListener {
    void onRequestPermissionResult(boolean hasAllPermissions, String[] permissions, int[] permissionResults);
}
