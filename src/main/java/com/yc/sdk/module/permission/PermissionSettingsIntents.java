package com.yc.sdk.module.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents that open the screen where the user grants the app's permissions.
 */
public class PermissionSettingsIntents {

    public static Intent getAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * Stand-in for the vendor ROM's own permission screen, which this host does not have: the
     * app's settings screen opens instead.
     */
    public static Intent getVivoSettingsIntent(Context context) {
        return getAppSettingsIntent(context);
    }
}
