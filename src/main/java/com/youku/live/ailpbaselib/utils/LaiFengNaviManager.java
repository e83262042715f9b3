package com.youku.live.ailpbaselib.utils;

import android.content.Intent;
import android.net.Uri;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * Opens the live square through the live SDK's scheme, here limited to this app's own package.
 * Nothing happens when no app context is known.
 */
public class LaiFengNaviManager {
    private static final LaiFengNaviManager INSTANCE = new LaiFengNaviManager();

    public static LaiFengNaviManager getInstance() {
        return INSTANCE;
    }

    /** The square's home page, opened at the given room, with the cps tag. */
    public void enterLaifengHomePage(String cps, String roomId) {
        android.content.Context context = AppInfoProvider2.getAppContext();
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("lfsdk://home").buildUpon()
                .appendQueryParameter("cps", cps)
                .appendQueryParameter("roomId", roomId)
                .build();
        Intent intent = new Intent("com.youku.laifeng.sdk.SCHEME", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
