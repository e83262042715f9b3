/*
 * Reads phone identifiers (IMEI or device ID, MEID and Android ID) through privacy guard wrappers
 * and keeps each in a static field paired with a loaded flag. Each getter bumps the usage counter
 * and logs the call. It returns an empty string while the logger reports the SDK as disabled. It
 * then uses double-checked locking on the class, so only one thread performs a read at a time. A
 * cached value is reused only while DeviceInfoLogger.isOpen is true; when it is false every call
 * reads again. A read that throws stores an empty string.
 */
package com.youku.phone.deviceinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.youku.privacymanager.settings.SettingsGuard;
import com.youku.privacymanager.telephony.TelephonyGuard;

/**
 * 这些值有静态变量缓存, 只需要第一次调用时读取, 之后直接返回缓存的值.
 */
public class DeviceInfoProvider {

    private static String imei = "";

    /**
     * volatile so the unlocked check in getImei sees the flag as written inside the synchronized
     * block.
     */
    private static volatile boolean imeiLoaded = false;

    private static String meid = "";

    private static boolean meidLoaded = false;

    private static String serialNumber = "";

    private static boolean serialLoaded = false;

    private static String imsi = "";

    private static boolean imsiLoaded = false;

    private static String deviceName = "";

    private static boolean deviceNameLoaded = false;

    private static String androidId = "";

    private static boolean androidIdLoaded = false;

    public static String getImei(final Context context) {
        // add the usage counter
        UsageCounter.increment();
        DeviceInfoLogger.logCall("getImei");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        // Fast path without locking; the check is repeated under the lock because another thread
        // may have finished the read in between.
        if (imeiLoaded && DeviceInfoLogger.isOpen)
            return imei;
        synchronized (DeviceInfoProvider.class) {
            if (imeiLoaded && DeviceInfoLogger.isOpen) {
                return imei;
            }
            // A null context or a denied permission returns the current value, empty on first use,
            // without setting imeiLoaded, so a later call tries the read again.
            if (context == null) {
                return imei;
            }
            try {
                // READ_PHONE_STATE must be granted; if the check itself throws, the catch below
                // falls through and the read is attempted anyway.
                if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                    return imei;
                }
            } catch (Throwable e) {
                // 权限检查出错时忽略, 继续读取
            }
            try {
                TelephonyGuard telephonyGuard=new TelephonyGuard();
                // From API 26 the dedicated IMEI getter is tried first and an empty result falls
                // back to the device ID; older versions read only the device ID.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    imei = telephonyGuard.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        imei = telephonyGuard.getDeviceId();
                    }
                } else {
                    imei = telephonyGuard.getDeviceId();
                }

            } catch (Throwable e) {
                imei = "";
                // 当抛出异常时, 统一返回空字符串
            } finally {
                // Set in finally, so a failed read is remembered as an empty string and is not
                // retried while isOpen stays true.
                imeiLoaded = true;
            }
        }
        return imei;
    }

    public static String getMeid(final Context context) {
        // add the usage counter
        UsageCounter.increment();
        DeviceInfoLogger.logCall("getMeid");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        if (meidLoaded && DeviceInfoLogger.isOpen)
            return meid;
        synchronized (DeviceInfoProvider.class) {
            if (meidLoaded && DeviceInfoLogger.isOpen)
                return meid;
            // Same retry rule as getImei: a null context or a denied permission leaves meidLoaded
            // false.
            if (context == null) {
                return meid;
            }
            try {
                if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                    return meid;
                }
            } catch (Throwable e) {
                // 权限检查出错时忽略, 继续读取
            }
            try {
                TelephonyGuard telephonyGuard=new TelephonyGuard();
                meid = telephonyGuard.getMeid();
            } catch (Throwable e) {
                meid = "";
                // 当抛出异常时, 统一返回空字符串
            } finally {
                meidLoaded = true;
            }
        }
        return meid;
    }

    /**
     * 获取android id
     */
    public static String getAndroidID(final Context context) {
        // add the usage counter
        UsageCounter.increment();

        DeviceInfoLogger.logCall("getAndroidID");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        if (androidIdLoaded && DeviceInfoLogger.isOpen)
            return androidId;
        synchronized (DeviceInfoProvider.class) {
            if (androidIdLoaded && DeviceInfoLogger.isOpen)
                return androidId;
            if (context == null) {
                return androidId;
            }
            try {
                // No permission check is made for this value; it comes from secure settings
                // through the settings guard and the context's content resolver.
                androidId = SettingsGuard.SecureSettingsGuard.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                androidId = "";
                // 当抛出异常时, 统一返回空字符串
            } finally {
                androidIdLoaded = true;
            }
        }
        return androidId;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so they are treated as held.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean result = false;
        try {
            // Uses the calling pid and uid from Binder; outside an incoming binder call these are
            // this process's own ids.
            int perm = context.checkPermission(permission, Binder.getCallingPid(), Binder.getCallingUid());
            result = perm == PackageManager.PERMISSION_GRANTED;

        } catch (Exception e) {
            // An exception during the check counts as granted, so the caller goes on to read.
            return true;
        }
        return result;
    }
}
