package com.yc.sdk.module.permission;

import android.content.pm.PackageManager;

import androidx.collection.ArrayMap;

/**
 * Turns the checked permission results back into the grant results that Android reports.
 */
public class RomUtil {

    /**
     * One entry per permission, in the same order: granted where the result is 0, else denied.
     */
    public static int[] toGrantResults(ArrayMap<String, Integer> results, String[] permissions) {
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            Integer result = results.get(permissions[i]);
            grantResults[i] = result != null && result == 0
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return grantResults;
    }
}
