// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class UIKPermissionUtil {
    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
