// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.portal;

import android.content.Context;

/** The uploader's environment: app values; getUserId is given by the app. */
public class UploaderEnvironmentImpl2 {
    protected final Context context;

    public UploaderEnvironmentImpl2(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return null;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
