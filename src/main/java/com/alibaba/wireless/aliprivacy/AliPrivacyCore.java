/*
 * Checks and requests Android runtime permissions grouped by AuthType. Each AuthType maps to an
 * ordered list of permission names. The first name in that list that the app manifest also
 * declares is the permission actually checked or requested. Manifest permissions are read into a
 * shared static cache on first use. Checks go through PermissionCheckerManager's per-permission
 * checker, requests go through RequestFactory, and results come back through listener callbacks.
 * init sets up RouterManager for settings navigation, and updateConfig pushes remote config
 * strings to the router and checker managers.
 */
package com.alibaba.wireless.aliprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.adapter.ITrackAdapter;
import com.alibaba.wireless.aliprivacy.checker.PermissionCheckerManager;
import com.alibaba.wireless.aliprivacy.request.RequestFactory;
import com.alibaba.wireless.aliprivacy.router.RouterConfig;
import com.alibaba.wireless.aliprivacy.router.RouterManager;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacy.util.ArgumentChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AliPrivacyCore {

    /**
     * 动态运行时权限缓存
     */
    private static final Set<String> permissionCache = new HashSet<>();

    /**
     * 初始化
     *
     * @param context
     * @param configAdapter 配置信息
     * @param trackAdapter  埋点
     */
    public static void init(Context context, IConfigAdapter configAdapter, ITrackAdapter trackAdapter) {
        // Delegates with a null navigation adapter, so the router config is built without one.
        init(context, configAdapter, trackAdapter, null);
    }

    /**
     * 初始化（路由组件全局配置）
     *
     * @param context
     * @param configAdapter     配置信息
     * @param trackAdapter      埋点
     * @param navigationAdapter 路由降级页
     */
    public static void init(Context context, IConfigAdapter configAdapter, ITrackAdapter trackAdapter,
                               INavigationAdapter navigationAdapter) {
        // A null context or configAdapter ends init early and leaves RouterManager uninitialized;
        // trackAdapter and navigationAdapter may be null.
        if (ArgumentChecker.isNull(context, "context is null")) {
            return;
        }

        if (ArgumentChecker.isNull(configAdapter, "configAdapter is null")) {
            return;
        }

        RouterConfig routerConfig = new RouterConfig.RouterConfigBuilder(configAdapter)
                .setTrackAdapter(trackAdapter)
                .setNavigationAdapter(navigationAdapter)
                .build();

        RouterManager.init(context, routerConfig);

        PrivacyLog.logDebug("AliPrivacyCore", "AliPrivacyCore init success");
    }

    /**
     * Reads the "openSettings" value for the router and the "checkStatus" value for the checker
     * strategy; a missing key passes null to that manager.
     */
    public static void updateConfig(Map<String, String> configs) {
        //更新路由配置
        RouterManager.onConfigUpdate(configs.get("openSettings"));

        //更新权限校验策略配置
        PermissionCheckerManager.onConfigUpdate(configs.get("checkStatus"));
    }

    /**
     * 跳转到权限设置页
     *
     * @param context
     * @param authType
     */
    public static void openSettings(Context context, AuthType authType,
                                    OnOpenSettingListener openSettingListener) {
        // Passes the fixed request code 19999 and the caller's listener straight to RouterManager.
        RouterManager.openSettings(context, 19999, openSettingListener);
    }

    /**
     * 根据权限类型校验系统策略结果
     *
     * @param activity
     * @param authType
     * @return 校验结果
     */
    public static AuthStatus checkAuth(Activity activity, AuthType authType) {
        // The raw mapping is only used to reject types with no permissions, such as SENSORS below
        // SDK 20, which yield UNKNOWN.
        List<String> permissionList = getPermissionsByAuthType(authType);
        AuthStatus result = AuthStatus.UNKNOWN;
        if (permissionList.size() > 0) {
            // The checked permission is the first mapped one declared in the manifest; if none is
            // declared, null reaches checkPermission and the result is UNKNOWN.
            result = checkPermission(activity, getValidPermission(activity, authType));
        }
        return result;
    }

    /**
     * 根据权限得到系统策略校验结果
     *
     * @param activity
     * @param permission
     * @return 校验结果
     */
    public static AuthStatus checkPermission(Activity activity, String permission) {
        if (ArgumentChecker.isNull(activity, "activity is null")) {
            return AuthStatus.UNKNOWN;
        }

        if (TextUtils.isEmpty(permission)) {
            return AuthStatus.UNKNOWN;
        }

        // The checker is chosen per permission name, so different permissions can use different
        // checking strategies.
        return PermissionCheckerManager.getInstance().getChecker(permission).checkPermission(activity, permission);
    }

    public static void requestAuth(final Context context, final AuthType authType,
                                   final AuthRequestListener listener) {
        if (ArgumentChecker.isNull(context, "context is null")) {
            return;
        }

        // The pre-check runs only for an Activity with a listener. GRANTED reports code 2 and
        // UNKNOWN reports -1 without any system request. Any other status falls through to a real
        // request, as does every non-Activity context.
        if (context instanceof Activity && listener != null) {
            AuthStatus status = checkAuth((Activity) context, authType);
            if (status == AuthStatus.GRANTED) {
                listener.onResult(2, authType, status);
                return;
            } else if (status == AuthStatus.UNKNOWN) {
                listener.onResult(-1, authType, status);
                return;
            }
        }

        // Example: for LOCATION with only ACCESS_COARSE_LOCATION declared, fine location is not in
        // the cache, so the coarse permission is requested.
        String permission = getValidPermission(context, authType);

        if (!TextUtils.isEmpty(permission)) {
            AliPrivacyCore.requestPermissions(context, new String[]{permission}, new PermissionRequestListener() {
                @Override
                public void onResult(int requestCode, Map<String, AuthStatus> result) {
                    // A null listener still lets the system request run; only its result is
                    // dropped.
                    if (listener == null) {
                        return;
                    }

                    // A null or empty result map is reported as code 0 with UNKNOWN.
                    if (result == null || result.isEmpty()) {
                        PrivacyLog.logError("requestAuth", "failed for empty valid permission.");
                        //为空时，请求权限失败
                        listener.onResult(0, authType, AuthStatus.UNKNOWN);
                        return;
                    }

                    // Only one permission was requested, so the first entry carries its status,
                    // which is forwarded with the request code supplied by the request layer.
                    Map.Entry<String, AuthStatus> first = result.entrySet().iterator().next();
                    if (first != null) {
                        AuthStatus received = first.getValue();
                        listener.onResult(requestCode, authType, received);
                    }
                }
            });
        } else {
            // None of the mapped permissions is declared in the manifest, so no system request is
            // made; the listener, if present, gets code 0 with UNKNOWN.
            PrivacyLog.logError("requestAuth", "failed for empty valid permission.");
            if (listener != null) {
                listener.onResult(0, authType, AuthStatus.UNKNOWN);
            }
        }
    }

    /**
     * 触发系统权限请求，并返回请求结果。
     *
     * @param context
     * @param permissions
     * @param listener
     */
    public static void requestPermissions(Context context, String[] permissions,
                                          final PermissionRequestListener listener) {
        if (ArgumentChecker.isNull(context, "context is null")) {
            return;
        }

        // A null context returns silently without calling the listener.
        RequestFactory.getInstance().requestPermissions(context, permissions, listener);
    }

    /**
     * 针对系统维度存在的多权限字段的处理，
     * 需要自行选择编译时声明的声明的有效权限请求
     *
     * @param authType 系统维度权限的枚举
     * @return 有效的权限
     */
    private static String getValidPermission(Context context, AuthType authType) {
        // Loads the manifest cache before matching; the list order from getPermissionsByAuthType
        // decides which permission wins when several are declared.
        loadRequestedPermissions(context);

        List<String> perms = getPermissionsByAuthType(authType);
        for (String permission : perms) {
            if (permissionCache.contains(permission)) {
                PrivacyLog.logDebug("getValidPermissionByAuthType", permission);
                return permission;
            }
        }

        // Null means none of the mapped permissions is declared, or the mapping is empty.
        return null;
    }

    /**
     * 首次使用时读取清单中声明的权限
     *
     * @param context
     */
    private static synchronized void loadRequestedPermissions(Context context) {
        // Loading happens only while the cache is empty; synchronized keeps concurrent first calls
        // from both loading into the HashSet.
        if (permissionCache.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = packInfo.requestedPermissions;
                // If requestedPermissions is null, for example when the manifest declares none,
                // Arrays.asList throws. The catch logs it and the cache stays empty, so the next
                // call tries again.
                permissionCache.addAll(Arrays.asList(requestedPermissions));
            } catch (Throwable e) {
                PrivacyLog.logError("updateRequestedPermissionsIfNeeded", e.getMessage());
            }
        }
    }

    //------------------------------------- privacy sdk 维护的系统维度到权限维度的映射

    private static List<String> getPermissionsByAuthType(AuthType authType) {
        // Builds a new list on each call; its order sets the priority used by getValidPermission.
        List<String> permissionList = new ArrayList<String>();

        switch (authType) {
            case CONTACTS:
                permissionList.add("android.permission.READ_CONTACTS");
                permissionList.add("android.permission.WRITE_CONTACTS");
                permissionList.add("android.permission.GET_ACCOUNTS");
                break;
            case CALENDAR:
                permissionList.add("android.permission.READ_CALENDAR");
                permissionList.add("android.permission.WRITE_CALENDAR");
                break;
            case CAMERA:
                permissionList.add("android.permission.CAMERA");
                break;
            case MICROPHONE:
                permissionList.add("android.permission.RECORD_AUDIO");
                break;
            case SENSORS:
                // BODY_SENSORS is listed only from SDK 20 on; below that SENSORS maps to an empty
                // list, which checkAuth reports as UNKNOWN.
                if (Build.VERSION.SDK_INT >= 20) {
                    permissionList.add("android.permission.BODY_SENSORS");
                }
                break;
            case LOCATION:
                permissionList.add("android.permission.ACCESS_FINE_LOCATION");
                permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
                break;
            case SMS:
                permissionList.add("android.permission.SEND_SMS");
                permissionList.add("android.permission.RECEIVE_SMS");
                permissionList.add("android.permission.READ_SMS");
                permissionList.add("android.permission.RECEIVE_WAP_PUSH");
                permissionList.add("android.permission.RECEIVE_MMS");
                break;
            case PHONE:
                permissionList.add("android.permission.READ_PHONE_STATE");
                permissionList.add("android.permission.CALL_PHONE");
                // The call-log permissions are listed only from SDK 16 on; the rest of this group
                // is listed at any level.
                if (Build.VERSION.SDK_INT >= 16) {
                    permissionList.add("android.permission.READ_CALL_LOG");
                    permissionList.add("android.permission.WRITE_CALL_LOG");
                }
                permissionList.add("com.android.voicemail.permission.ADD_VOICEMAIL");
                permissionList.add("android.permission.USE_SIP");
                permissionList.add("android.permission.PROCESS_OUTGOING_CALLS");
                break;
            // ALBUM falls through to STORAGE, so both resolve to the same storage permissions.
            case ALBUM:
            case STORAGE:
                if (Build.VERSION.SDK_INT >= 16) {
                    permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                }
                permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            // Any other AuthType yields an empty list and is handled like a type with no declared
            // permission.
            default:
                break;
        }

        return permissionList;
    }

}
