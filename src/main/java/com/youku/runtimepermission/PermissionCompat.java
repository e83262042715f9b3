/*
 * Answers whether the app holds given Android permissions. Both public checks hand the permissions
 * to filterDeniedPermissions and treat an empty result map as all granted. That filter picks a
 * check for each permission: the compat checker for apps targeting below API 23, Settings queries
 * for the two special permissions, and the runtime permission check otherwise. On Meizu, vivo and
 * OPPO devices, a passed runtime check is followed by a further vendor probe from
 * RomPermissionChecker.
 */
package com.youku.runtimepermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.draralor.utils.LogUtils2;

import java.lang.reflect.Field;
import java.util.Arrays;

public class PermissionCompat {
    /**
     * Groups the two external-storage permissions with READ_PHONE_STATE so they can be passed as
     * one varargs array.
     */
    public static final String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.READ_PHONE_STATE};

    /**
     * Static lookup from a manifest permission name to an OP_ name string, filled once at class
     * load.
     */
    private static final ArrayMap<String, String> opNames = new ArrayMap<String, String>();

    static {
        // init opNames
        opNames.put(Manifest.permission.READ_CONTACTS, "OP_READ_CONTACTS");
        opNames.put(Manifest.permission.CAMERA, "OP_CAMERA");
        opNames.put(Manifest.permission.WRITE_SETTINGS, "OP_WRITE_SETTINGS");
        opNames.put(Manifest.permission.ACCESS_COARSE_LOCATION, "OP_COARSE_LOCATION");
        opNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "OP_FINE_LOCATION");
        opNames.put(Manifest.permission.VIBRATE, "OP_VIBRATE");
        opNames.put(Manifest.permission.SYSTEM_ALERT_WINDOW, "OP_SYSTEM_ALERT_WINDOW");
        opNames.put(Manifest.permission.RECORD_AUDIO, "OP_RECORD_AUDIO");
        opNames.put(Manifest.permission.WAKE_LOCK, "OP_WAKE_LOCK");
    }

    private static ArrayMap<String, Field> opFields = new ArrayMap<>();

    /**
     * 判断是否有某个权限
     */
    @Deprecated
    public static boolean hasPermission(Activity activity, String permission) {
        // An empty map means the single permission was not found denied; on devices below API 23
        // this is always true.
        return filterDeniedPermissions(activity, true, permission).isEmpty();
    }

    /**
     * 返回没有通过的权限Map
     *
     * @param isOnlyDeniedPermissions 是否仅仅返回被拒绝的权限
     * @param permissions             需要检测的权限列表
     */
    private static ArrayMap<String, Integer> filterDeniedPermissions(Context mActivity,
                                                                     boolean isOnlyDeniedPermissions,
                                                                     String... permissions) {
        // Keyed by permission, with a grant constant as the value; granted entries are added only
        // when isOnlyDeniedPermissions is false.
        final ArrayMap<String, Integer> results = new ArrayMap<>();

        // Null or empty input yields an empty map, so the public callers report true.
        if (permissions == null || permissions.length == 0) {
            return results;
        }

        // The app's declared target SDK, not the device's, decides whether the legacy check below
        // applies.
        int targetSdkVersion = mActivity.getApplicationInfo().targetSdkVersion;

        LogUtils2.d("runtimepermission", "#filterDeniedPermissions: context = [" + mActivity + "], isOnlyDeniedPermissions = [" + isOnlyDeniedPermissions + "], permissions = [" + Arrays.toString(permissions) + "]");

        // Together these two branches return an empty map for every device below API 23, where
        // permissions are granted at install time, so nothing is reported denied.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // android 4.3 以下 权限默认都为 installed
            return results;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // android 4.3 到 6.0 之间 权限都替换成 installed
            return results;
        }

        for (String permission : permissions) {

            // Apps targeting below API 23 run in compatibility mode on newer devices;
            // PermissionChecker also consults the app-op state, which the plain runtime check
            // would miss.
            if (targetSdkVersion < Build.VERSION_CODES.M) {
                // 捕获targetSdk 小于23 时候 用systemapi检测是否有对应的权限
                if (PermissionChecker.checkSelfPermission(mActivity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    results.put(permission, PermissionChecker.PERMISSION_DENIED);
                }

            } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                // WRITE_SETTINGS is not granted through the runtime dialog, so
                // Settings.System.canWrite is the test used here.
                if (!Settings.System.canWrite(mActivity)) {
                    results.put(Manifest.permission.WRITE_SETTINGS, PermissionChecker.PERMISSION_DENIED);
                } else {
                    if (!isOnlyDeniedPermissions) {
                        results.put(Manifest.permission.WRITE_SETTINGS, PermissionChecker.PERMISSION_GRANTED);
                    }
                }

            } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                // The overlay permission likewise has its own query, Settings.canDrawOverlays.
                if (!Settings.canDrawOverlays(mActivity)) {
                    results.put(Manifest.permission.SYSTEM_ALERT_WINDOW, PermissionChecker.PERMISSION_DENIED);
                } else {
                    if (!isOnlyDeniedPermissions) {
                        results.put(Manifest.permission.SYSTEM_ALERT_WINDOW, PermissionChecker.PERMISSION_GRANTED);
                    }
                }

            } else if (ActivityCompat.checkSelfPermission(mActivity, permission) == PermissionChecker.PERMISSION_DENIED) {
                // Reached for ordinary runtime permissions that the platform reports as denied.
                results.put(permission, PermissionChecker.PERMISSION_DENIED);

            } else {
                // 权限校验异常的rom,各种权限场景这个方法都检测不准确，除非上升到系统层面
                // 必须异常rom 使用特有的机制来检测
                if (isAbnormalRom()) {
                    // The platform check passed, but for these vendors RomPermissionChecker probes
                    // again; with isOnlyDeniedPermissions true, as both public callers pass, a
                    // failed probe leaves the permission in the map as denied.
                    if (!RomPermissionChecker.isPermissionGranted(mActivity, permission)) {
                        LogUtils2.d("runtimepermission", "check Permission for AbnormalRom:" + RomPermissionChecker.getName() + " :" + permission + " = " + PackageManager.PERMISSION_DENIED);
                        results.put(permission, PackageManager.PERMISSION_DENIED);
                    } else {
                        LogUtils2.d("runtimepermission", "check Permission for AbnormalRom:" + RomPermissionChecker.getName() + " :" + permission + " = " + PackageManager.PERMISSION_GRANTED);
                    }
                }

                if (!isOnlyDeniedPermissions) {
                    results.put(permission, PackageManager.PERMISSION_GRANTED);
                }
            }
        }
        LogUtils2.d("runtimepermission", "filterDeniedPermissions result : " + results.toString());
        return results;
    }

    /**
     * 判断是否为权限检测结果不可靠、需要单独校验的rom（魅族、vivo、OPPO）
     */
    private static boolean isAbnormalRom() {
        // The vendor comes from Build.MANUFACTURER and is compared ignoring case.
        return RomPermissionChecker.isMeizu() || RomPermissionChecker.isVivo() || RomPermissionChecker.isOppo();
    }

    /**
     * 判断所有权限
     */
    public static boolean hasAllPermissions(Context mActivity, String... permissions) {
        // Every listed permission must pass; for example, with CAMERA granted and RECORD_AUDIO
        // denied, the map holds only RECORD_AUDIO and the result is false.
        return filterDeniedPermissions(mActivity, true, permissions).isEmpty();
    }

    public static class PermissionRequestHelper {

    }

    public static class PermissionCallbackHelper {

    }

    public interface onConfirmedListener {
        void onconfirmed();
    }

    public interface onCanceledListener {
        void onCanceled();
    }
}
