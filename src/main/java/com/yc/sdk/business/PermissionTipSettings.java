package com.yc.sdk.business;

/**
 * Whether the permission statement was already shown; kept in the app preferences.
 */
public class PermissionTipSettings {
    public static boolean isShowedPermissionTip() {
        return AppPreferences.getPrefs().getBoolean("showed_permission_tip", false);
    }

    public static void setShowedPermissionTip(boolean showed) {
        AppPreferences.getPrefs().putBoolean("showed_permission_tip", showed);
    }
}
