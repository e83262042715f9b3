/*
 * Returns telephony identifiers and SIM state through the TelephonyManagerImpl singleton. Each
 * method first checks the LimitedSDK phone-state flag, and while it is set returns an empty string
 * or -1 without touching the singleton. Because the flag starts true, these calls return empty
 * values until mForbidPhoneState is cleared.
 */
package com.youku.limitedinfo;

import com.youku.limitedinfo.impl.TelephonyManagerImpl;

public class DeviceInfoUtils {
    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        // The flag is read on every call rather than cached, so a change takes effect on the next
        // call.
        if (LimitedSDK.INSTANCE.mForbidPhoneState) {
            return "";
        }
        TelephonyManagerImpl telephonyManager = TelephonyManagerImpl.getInstance();
        return telephonyManager.getDeviceId();
    }

    public static String getImei() {
        if (LimitedSDK.INSTANCE.mForbidPhoneState) {
            return "";
        }
        TelephonyManagerImpl telephonyManager = TelephonyManagerImpl.getInstance();
        return telephonyManager.getImei();
    }

    public static String getMeid() {
        if (LimitedSDK.INSTANCE.mForbidPhoneState) {
            return "";
        }
        TelephonyManagerImpl telephonyManager = TelephonyManagerImpl.getInstance();
        return telephonyManager.getMeid();
    }

    public static String getSubscriberId() {
        if (LimitedSDK.INSTANCE.mForbidPhoneState) {
            return "";
        }
        TelephonyManagerImpl telephonyManager = TelephonyManagerImpl.getInstance();
        return telephonyManager.getSubscriberId();
    }

    public static int getSimState() {
        if (LimitedSDK.INSTANCE.mForbidPhoneState) {
            // -1 marks a blocked read, since an int return has no empty-string form.
            return -1;
        }
        TelephonyManagerImpl telephonyManager = TelephonyManagerImpl.getInstance();
        return telephonyManager.getSimState();
    }
}
