/*
 * Checks whether the app may post notifications and sends the user to the screen where that can be
 * changed, falling back to the app's settings page before Android 8.0.
 */
package com.dalroria.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * The "app_uid" extra is added next to the package extra; if the launch fails, a short toast
     * is shown instead.
     */
    public static void openNotificationSettings(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                Toast.makeText(context, "抱歉，该设备不支持～", Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        } else {
            PermissionSettings.openAppSettings(context);
        }
    }
}
