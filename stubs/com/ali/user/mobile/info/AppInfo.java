// Stand-in for the Alibaba login SDK's app and device info (outside code, not served by any registry).
package com.ali.user.mobile.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The login SDK is not part of this build, so there is no SDK version: "". */
    public String getSdkVersion() {
        return "";
    }

    /** The device id the app's data provider gives, or null. */
    public String getUtdid() {
        return DataProviderFactory.getDataProvider().getUtdid();
    }

    /** The app's version name, or null when it can't be read. */
    public String getAndroidAppVersion() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
