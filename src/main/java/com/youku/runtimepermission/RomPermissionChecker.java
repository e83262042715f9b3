/*
 * Supplies device-vendor tests and a vendor-specific permission probe that runs after the platform
 * check. The manufacturer string is read once when the class loads, and only READ_PHONE_STATE has
 * a probe.
 */
package com.youku.runtimepermission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.draralor.utils.LogUtils2;

class RomPermissionChecker {

    private static final String manufacturer = Build.MANUFACTURER;

    public static String getName() {
        return manufacturer;
    }

    public static boolean isMeizu() {
        return ("meizu".equalsIgnoreCase(manufacturer));
    }

    public static boolean isVivo() {
        return ("vivo".equalsIgnoreCase(manufacturer));
    }

    public static boolean isOppo() {
        return ("OPPO".equalsIgnoreCase(manufacturer));
    }

    /**
     * 检查其他异常rom 的权限检测
     */
    public static boolean isPermissionGranted(Context mActivity, String permission) {
        // Defaults to granted, so any permission without a case below, such as CAMERA, returns
        // true.
        boolean result = true;
        try {
            // A null permission makes the String switch throw NullPointerException, which the
            // catch turns into false.
            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    result = hasDeviceSoftwareVersion(mActivity);
                    break;

            }
            LogUtils2.d("runtimepermission", "isGranted for Rom: " + RomPermissionChecker.getName() + "：context = [" + mActivity + "], permission = [" + permission + "]: result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.e("runtimepermission", "Exception Raised in #isPermissionGranted from Rom " + RomPermissionChecker.getName() + ":  ", e);
            // Any failure during a probe counts as not granted.
            return false;
        }

        return result;
    }

    /**
     * 能读取到设备软件版本时视为拥有电话状态权限
     */
    @SuppressLint("HardwareIds")
    private static boolean hasDeviceSoftwareVersion(Context context) throws Exception {
        // A SecurityException, or a null TelephonyManager, escapes to isPermissionGranted and
        // becomes false there.
        String mTelephonyVERSION = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceSoftwareVersion();
        // A null or empty version string is read as not granted.
        if (TextUtils.isEmpty(mTelephonyVERSION)) {
            return false;
        } else {
            return true;
        }
    }
}
