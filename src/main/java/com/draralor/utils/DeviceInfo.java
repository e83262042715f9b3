package com.draralor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.youku.core.context.AppContext;

/** Facts of the device sent with requests: the SIM's operator name ("" when unknown). */
public class DeviceInfo {
    public static String OPERATOR = operatorName();

    private static String operatorName() {
        try {
            Context context = AppContext.getApplicationContext();
            TelephonyManager manager = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
