package com.youku.middlewareservice.provider.ut;

import android.content.Context;

import com.ut.device.UTDevice;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The device id of the user-tracking SDK (utdid) for the app context.
 */
public class UtdidProvider {
    private static final UtdidProvider INSTANCE = new UtdidProvider();

    public static UtdidProvider getInstance() {
        return INSTANCE;
    }

    /** The utdid, or an empty string while there is no app context. */
    public static String getUtdid() {
        Context context = AppInfoProvider2.getAppContext();
        if (context == null) {
            return "";
        }
        String utdid = UTDevice.getUtdid(context);
        return utdid != null ? utdid : "";
    }
}
