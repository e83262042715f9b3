/*
 * Opens system settings screens for the app and checks runtime permissions through
 * PermissionCompat. openAppSettings prefers the app's details page and drops back to the general
 * settings screen on API 22 and below, or when that launch throws.
 */
package com.dalroria.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.module.permission.PermissionCompat;

public class PermissionSettings {
    public static void openAppSettings(Activity activity) {
        if (Build.VERSION.SDK_INT <= 22) {
            openSettings(activity);
            return;
        }
        try {
            openAppDetailsSettings(activity);
        } catch (Exception e) {
            e.printStackTrace();
            openSettings(activity);
        }
    }

    public static void openAppDetailsSettings(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Exceptions from startActivity are not caught here; openAppSettings catches them.
        activity.startActivity(localIntent);
    }

    public static void openSettings(Activity activity) {
        try {
            activity.startActivity(new Intent("android.settings.SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasPermissions(Activity context, String[] permission) {
        return PermissionCompat.hasGranted(context, permission);
    }

    public static boolean hasStoragePermissions(Context context) {
        // Needs a context that leads to an Activity; otherwise it returns false without checking.
        Activity activity = ViewUtils.getActivity(context);
        if (activity == null) {
            return false;
        }
        return hasPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Unlike hasStoragePermissions, passes the context straight through, so it needs no Activity.
     */
    public static boolean checkStoragePermissions(Context context){
        return PermissionCompat.hasGranted(context,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
