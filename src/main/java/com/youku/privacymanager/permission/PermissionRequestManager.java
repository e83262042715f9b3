/*
 * Keeps one process-wide slot, created lazily, for the permission request currently on screen.
 */
package com.youku.privacymanager.permission;

/**
 * Holds the permission request that is currently being shown.
 */
public class PermissionRequestManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PermissionRequestManager instance;
    private PermissionRequest request;

    public static PermissionRequestManager getInstance() {
        if (instance == null) {
            synchronized (PermissionRequestManager.class) {
                if (instance == null) {
                    instance = new PermissionRequestManager();
                }
            }
        }
        return instance;
    }

    public PermissionRequest getRequest() {
        return request;
    }

    public void setRequest(PermissionRequest request) {
        this.request = request;
    }
}
