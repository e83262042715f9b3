// Stand-in for the privacy-permission SDK (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacy.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

/** Opens the system settings page of this app (where the user changes permissions). */
public class RouterManager {
    private static Context appContext;
    private static RouterConfig config;
    private static String settingsConfig;

    public static void init(Context context, RouterConfig routerConfig) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = routerConfig;
    }

    /** Keeps the remote config for opening settings. */
    public static void onConfigUpdate(String value) {
        settingsConfig = value;
    }

    public static void openSettings(Context context, int requestCode, OnOpenSettingListener listener) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            if (listener != null) {
                listener.onOpenSuccess(intent);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onOpenFailed(e, intent);
            }
        }
    }
}
