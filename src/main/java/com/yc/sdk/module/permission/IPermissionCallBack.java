/*
 * Receives the final outcome of a permission request: denied or granted.
 */
package com.yc.sdk.module.permission;

public interface IPermissionCallBack {
    void onDenied();

    void onGranted();
}
