package com.dalroria.android.push.badger;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sets the app icon's badge on Huawei launchers through the launcher's badge provider. Launchers
 * without that provider ignore the call.
 */
public class HuaweiBadger implements Badger {
    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    @Override
    public void exec(Context context, String className, Notification notification, int count) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", className);
        extra.putInt("badgenumber", count);
        try {
            context.getContentResolver().call(BADGE_URI, "change_badge", null, extra);
        } catch (IllegalArgumentException | SecurityException e) {
            // no such provider on this launcher
        }
    }
}
