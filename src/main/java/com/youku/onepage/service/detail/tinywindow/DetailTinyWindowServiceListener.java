/*
 * Callback pair that reports whether the tiny-window permission request succeeded or was
 * cancelled.
 */
package com.youku.onepage.service.detail.tinywindow;

public interface DetailTinyWindowServiceListener {
    void onPermissionSuccess();
    void onPermissionCancel();
}
