// Stand-in for the analytics SDK's device info (outside code, not served by any registry): what Android
// itself tells; no hardware id is read.
package com.alibaba.analytics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.core.model.UTMCLogFields;
import com.ta.utdid2.device.UTUtdid;

import java.util.HashMap;
import java.util.Map;

public class v {

    /** The device's fields, keyed by LogField and UTMCLogFields names. */
    public static Map<String, String> b(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        String utdid = UTUtdid.instance(context).getValue();
        info.put(LogField.UTDID.toString(), utdid);
        info.put(UTMCLogFields.DEVICE_ID.toString(), utdid);
        info.put(LogField.OSVERSION.toString(), Build.VERSION.RELEASE);
        info.put(LogField.BRAND.toString(), Build.BRAND);
        info.put(LogField.DEVICE_MODEL.toString(), Build.MODEL);
        if (context != null) {
            try {
                PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put(LogField.APPVERSION.toString(), p.versionName);
            } catch (Exception ignored) {
                // no version known
            }
        }
        return info;
    }
}
