/*
 * Gathers device, app, network and privacy values and serializes them as one JSON object string
 * through toString and MapDataConverter. Brand, model, screen size, network and operator are read
 * once per process into static fields by unionInit, which the first constructor runs under a
 * double-checked lock. Each constructor then copies those statics into instance fields through
 * init. A connectivity receiver registered by unionInit later refreshes the static network and
 * operator, and only instances built afterwards pick that up. Player support flags, privacy
 * switches, device level and talkback state are read fresh on every toString call.
 */
package com.youku.mtop.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import anet.channel.util.g_2;

import com.youku.config.AppConfig;
import com.taobao.tao.log.TLog;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.config.IdentityConfig;
import com.youku.httpcommunication.HttpLogger;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.middlewareservice.provider.youku.player.PlayerSupportManagerProviderProxy;
import com.youku.network.UrlContainer;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.service.ServiceLocator;
import com.youku.arch.apm.DeviceLevelProvider;

import java.util.HashMap;

public class SystemInfo {

    /**
     * This is empty when ServiceLocator.context is still null at construction. Like every field
     * initializer here, it runs before the constructor body, so it does not depend on unionInit.
     */
    public String appPackageId = (ServiceLocator.context == null) ? "" : ServiceLocator.context.getPackageName();
    public String brand;
    public String btype;
    public String deviceId = UtdidProvider.getUtdid();
    protected HashMap<String, Object> sysinfo;
    public String guid = AppConfig.GUID;
    public String idfa;
    public String network;
    public String operator;
    public String os = "Android";
    public String osVer = Build.VERSION.RELEASE;
    public String ouid = "";
    public String pid = IdentityConfig.pid;
    public String resolution;
    public String scale;
    public String security;
    /**
     * Fixed in seconds at construction: 12,345,678 ms becomes 12,345 s, and with timeOffset 3 the
     * field holds 12,348. An instance kept for a long time keeps sending that same value.
     */
    public Long time = Long.valueOf((System.currentTimeMillis() / 1000L) + UrlContainer.timeOffset);
    public String ver = AppConfig.versionName;

    public int young = 0;

    public int designateMode = 0;

    /**
     * init sets this to 1 when responsive layout is supported; it stays 0 if that check throws.
     */
    public int responsive = 0;
    public DeviceType.Type responsiveType = DeviceType.Type.PHONE;

    /**
     * Shared by all instances and replaced on each registration; its own flag tells
     * unregisterConnectionChangeReceiver whether it is currently registered.
     */
    private static ConnectionChangeReceiver mConnectionChangeReceiver;
    private static String sBrand;
    private static String sBtype;
    private static int sHt;
    private static String sNetwork;
    private static String sOperator;
    private static int sWt;
    /**
     * Marked volatile so that a thread taking the unlocked fast path also sees the static fields
     * unionInit wrote before isInit became true.
     */
    private static volatile boolean isInit;
    /**
     * Read from shared preferences once per instance, when the field initializers run.
     */
    public String oaid = getOaid();

    /**
     * The first instance in the process runs unionInit with com.draralor.utils.AppConfig.mContext.
     * isInit becomes true even when that context is null; then unionInit does nothing, and the
     * statics keep their defaults (null strings, zero sizes) unless unionInit is called again
     * directly.
     */
    public SystemInfo() {
        if (!isInit) {
            synchronized (SystemInfo.class) {
                if (!isInit) {
                    unionInit(com.draralor.utils.AppConfig.mContext);
                    isInit = true;
                }
            }
        }
        // Runs on every construction, so each instance takes the current statics, including
        // network values refreshed by the receiver.
        init();
    }

    private void init() {
        brand = sBrand;
        btype = sBtype;
        network = sNetwork;
        operator = sOperator;
        // The larger side comes first, so orientation does not matter: height 2400 and width 1080
        // give "2400*1080", and landscape gives the same. With no screen data the result is "0*0".
        resolution = Math.max(sHt, sWt) + "*" + Math.min(sHt, sWt);
        // If getDeviceType throws, PHONE and 0 remain; if only the second call throws,
        // responsiveType is updated but responsive stays 0. In both cases init still finishes.
        try {
            responsiveType = DeviceType.getDeviceType();
            responsive = ResponsiveUtil.isSupportResponsiveLayout() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLogger.e("SystemInfo", " init");
    }

    /**
     * Public so it can be called again; registerConnectionChangeReceiver drops the previous
     * receiver first. A null context skips both steps.
     */
    public static void unionInit(Context context) {
        if (context != null) {
            getInitInfoForDevice(context);
            registerConnectionChangeReceiver(context);
        }
    }

    /**
     * Serializes the instance to a JSON object string. Besides the instance fields, it queries
     * player support, privacy settings, device level, pre-install state and talkback on every
     * call, so repeated calls can differ.
     */
    @Override
    public String toString() {
        // A fresh map is built on each call and stored in the protected field; HashMap gives no
        // fixed key order in the output. Null values, such as idfa, scale or security when never
        // set, are dropped by MapDataConverter.
        sysinfo = new HashMap<>();
        sysinfo.put("appPackageId", appPackageId);
        sysinfo.put("brand", brand);
        sysinfo.put("btype", btype);
        sysinfo.put("deviceId", deviceId);
        sysinfo.put("guid", guid);
        sysinfo.put("idfa", idfa);
        sysinfo.put("network", network);
        sysinfo.put("operator", operator);
        sysinfo.put("stackType", g_2.P());
        sysinfo.put("os", os);
        sysinfo.put("osVer", osVer);
        sysinfo.put("ouid", ouid);
        sysinfo.put("pid", pid);
        sysinfo.put("resolution", resolution);
        sysinfo.put("scale", scale);
        sysinfo.put("ver", ver);
        sysinfo.put("security", security);
        sysinfo.put("time", time);
        sysinfo.put("young", young);
        sysinfo.put("designateMode", designateMode);
        sysinfo.put("responsive", responsive);
        // The enum name is lowercased, giving "phone", "pad" or "folder".
        sysinfo.put("responsiveType", responsiveType.name().toLowerCase());
        sysinfo.put("oaid", oaid);
        sysinfo.put("appstyle", AppInfoProvider2.isKuflixApp() ? "kuflix" : "");
        sysinfo.put("deviceLevel", translateToString(DeviceLevelProvider.getDeviceLevel()));
        // The key is added only for pre-installed packages; otherwise it is absent rather than
        // empty.
        if (AppInfoProvider2.isPreInstallPackage()) {
            sysinfo.put("youkuPreInstall", AppInfoProvider2.getPreInstallBrand());
        }
        updateZx(sysinfo);
        updateFvv(sysinfo);
        updateUserRecAndUserAd(sysinfo);
        // A Boolean value, which the converter writes as bare true or false.
        sysinfo.put("isOTB", DeviceInfoProvider.isTalkBackOpen());
        return MapDataConverter.convertMapToDataStr(sysinfo);
    }

    /**
     * ULTRA_LOW gives "too_low", LOW gives "low", MIDDLE gives "medium", HIGH and ULTRA_HIGH give
     * "high", and any other constant gives "unknown". Every branch assigns, so the initial "high"
     * is always replaced. A null level would throw from the switch.
     */
    private String translateToString(DeviceEvaluator.DeviceLevel level) {
        String value = "high";
        switch (level) {
            case DEVICE_LEVEL_ULTRA_LOW:
                value = "too_low";
                break;
            case DEVICE_LEVEL_LOW:
                value = "low";
                break;
            case DEVICE_LEVEL_MIDDLE:
                value = "medium";
                break;
            case DEVICE_LEVEL_HIGH:
            case DEVICE_LEVEL_ULTRA_HIGH:
                value = "high";
                break;
            default:
                value = "unknown";
                break;
        }

        return value;
    }

    /**
     * zx becomes 1 or 0 only for the exact strings "1" or "0". Any other status, null, or a thrown
     * error leaves -1, so the key is always written.
     */
    private void updateZx(HashMap<String, Object> sysinfo) {
        if (sysinfo == null) {
            return;
        }
        int zx = -1;
        try {
            String useHbr = PlayerSupportManagerProviderProxy.getSupportHbrStatus();
            if ("1".equals(useHbr)) {
                zx = 1;
            } else if ("0".equals(useHbr)) {
                zx = 0;
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        sysinfo.put("zx", zx);
    }

    /**
     * Both switches default to true when unset, giving "0"; a user who turned one off gets "1". If
     * the first read throws, neither key is written; if the second throws, only disableUserRec is.
     */
    private void updateUserRecAndUserAd(HashMap<String, Object> sysinfo) {
        if (sysinfo == null) {
            return;
        }
        try {
            boolean historyRecommend = KvDataProvider.getBoolean("settings_more_privacy_settings", "settings_more_settings_history_recommend", true);
            sysinfo.put("disableUserRec", historyRecommend ? "0" : "1");

            boolean advertisementRecommend = KvDataProvider.getBoolean("settings_more_privacy_settings", "settings_more_settings_advertisement_recommend", true);
            sysinfo.put("disableUserAd", advertisementRecommend ? "0" : "1");
        } catch (Throwable e) {
            TLog.loge("updateUserRecAndUserAd", "updateUserRecAndUserAd exception:" + e.toString());
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scheme as updateZx for the "fvv" key: "1" gives 1, "0" gives 0, and anything else or a
     * failure gives -1.
     */
    private void updateFvv(HashMap<String, Object> sysinfo) {
        if (sysinfo == null) {
            return;
        }
        int fvv = -1;
        try {
            String useFvv = PlayerSupportManagerProviderProxy.getSupportFvvStatus();
            if ("1".equals(useFvv)) {
                fvv = 1;
            } else if ("0".equals(useFvv)) {
                fvv = 0;
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        sysinfo.put("fvv", fvv);
    }

    /**
     * The statics are assigned in order, so a failure part way leaves the earlier ones set and the
     * later ones at their previous values; the Throwable is swallowed.
     */
    private static void getInitInfoForDevice(Context context) {
        try {
            sBrand = Build.BRAND;
            sBtype = Build.MODEL;
            sHt = getScreenHeight(context);
            sWt = getScreenWidth(context);
            sNetwork = getNetworkType(context);
            sOperator = getOperator(context);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns "WIFI", the mobile subtype number as a string (for example "13"), "OTHER" for other
     * transports, or "" when nothing is active or the lookup fails. The numeric form is later
     * written unquoted by MapDataConverter.
     */
    public static String getNetworkType(Context context) {
        String netType;
        String networkTypeString = "";
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (info == null) {
                return networkTypeString;
            }
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = String.valueOf(info.getSubtype());
            } else {
                netType = "OTHER";
            }
            return netType;
        } catch (Exception e) {
            return networkTypeString;
        } catch (Error e2) {
            return networkTypeString;
        }
    }

    /**
     * Returns false for a null context or an empty name. On API 23 and above it asks
     * ContextCompat; below that it uses checkPermission.
     */
    public static boolean checkPermissionM(Context context, String permission) {

        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            result = checkPermission(context, permission);
        }
        return result;
    }

    /**
     * Any Exception or Error, including one caused by a null context, yields false.
     */
    public static boolean checkPermission(Context context, String paramString) {
        boolean bool = false;
        try {
            if (context.checkCallingOrSelfPermission(paramString) == PackageManager.PERMISSION_GRANTED) {
                bool = true;
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return bool;
    }

    /**
     * Builds "name_code": with SIM operator name "Op" and SIM operator "12345" the result is
     * "Op_12345". An empty SIM name falls back to the network operator name, and if that is empty
     * too, the labelled break returns "". A name with no code gives "Op_". Without
     * READ_PHONE_STATE, or on any failure, the result is "".
     */
    public static String getOperator(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            String op_name = "";
            get_op:
            {
                if (checkPermissionM(context, android.Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager systemService = (TelephonyManager) context.getSystemService("phone");
                    op_name = systemService.getSimOperatorName();
                    if (!TextUtils.isEmpty(op_name)) {
                        sb.append(op_name);
                    } else {
                        op_name = systemService.getNetworkOperatorName();
                        if (TextUtils.isEmpty(op_name)) {
                            op_name = "";
                            break get_op;
                        }
                        sb.append(op_name);
                    }
                    sb.append("_");
                    op_name = systemService.getSimOperator();
                    if (!TextUtils.isEmpty(op_name)) {
                        sb.append(op_name);
                    }
                    if (sb.length() > 1) {
                        op_name = sb.toString();
                    } else {
                        op_name = "";
                    }
                }
            }
            return op_name;
        } catch (Exception e) {
            return "";
        } catch (Error e2) {
            return "";
        }
    }

    /**
     * Pixels in the current orientation, or 0 on failure; init orders the two sides, so the
     * orientation at init time does not change resolution.
     */
    public static int getScreenHeight(Context context) {
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            return 0;
        } catch (Error e2) {
            return 0;
        }
    }

    /**
     * Same as getScreenHeight, for width; returns 0 on failure.
     */
    public static int getScreenWidth(Context context) {
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return 0;
        } catch (Error e2) {
            return 0;
        }
    }

    /**
     * Unregistering first drops the previous receiver before the static reference is replaced when
     * unionInit runs again. setConnected(true) marks the new one as registered so that
     * unregisterConnectionChangeReceiver will act on it. Failures are ignored, leaving the network
     * statics without refreshes.
     */
    private static void registerConnectionChangeReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            unregisterConnectionChangeReceiver();
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
            context.registerReceiver(mConnectionChangeReceiver, filter);
            mConnectionChangeReceiver.setConnected(true);
        } catch (Exception e) {
        } catch (Error e2) {
        }
    }

    /**
     * Acts only when a receiver exists, is marked registered, and
     * com.draralor.utils.AppConfig.mContext is non-null. It unregisters through that context, not
     * through the one passed to unionInit.
     */
    public static void unregisterConnectionChangeReceiver() {
        try {
            if (!(mConnectionChangeReceiver == null || !mConnectionChangeReceiver.getConnected() || com.draralor.utils.AppConfig.mContext == null)) {
                com.draralor.utils.AppConfig.mContext.unregisterReceiver(mConnectionChangeReceiver);
                mConnectionChangeReceiver.setConnected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    /**
     * connected records whether this receiver is registered, not whether the network is up.
     */
    private static class ConnectionChangeReceiver extends BroadcastReceiver {
        private boolean connected = false;

        private ConnectionChangeReceiver() {
        }

        private boolean getConnected() {
            return this.connected;
        }

        private void setConnected(boolean connected) {
            this.connected = connected;
        }

        /**
         * Needs ACCESS_NETWORK_STATE and queries types 0 and 1, ConnectivityManager.TYPE_MOBILE
         * and TYPE_WIFI. Only the statics change, so existing SystemInfo instances keep their old
         * network and operator.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo mobNetInfo;
            NetworkInfo wifiNetInfo;
            try {
                if (SystemInfo.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                    ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService("connectivity");
                    if (networkManager != null) {
                        mobNetInfo = networkManager.getNetworkInfo(0);
                        wifiNetInfo = networkManager.getNetworkInfo(1);
                        // refresh the cached network info once a mobile or wifi connection is up
                        boolean isGetWifi_l = false;
                        // Trace: with mobile disconnected and wifi connected, both tests fail, so
                        // the refresh runs. With both present and disconnected, the first branch
                        // is taken. With both null, the second branch is taken.
                        if (!(mobNetInfo == null || mobNetInfo.isConnected() || wifiNetInfo == null || wifiNetInfo.isConnected())) {
                            isGetWifi_l = false;
                        } else if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                            isGetWifi_l = false;
                        } else {
                            isGetWifi_l = true;
                        }
                        if (isGetWifi_l) {
                            SystemInfo.sNetwork = SystemInfo.getNetworkType(context);
                            SystemInfo.sOperator = SystemInfo.getOperator(context);
                        }
                    }
                }
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }

    /**
     * Reads "device_oaid" from the "mm_adsdk_device_ids" preferences. Returns "" when
     * ServiceLocator.context is null, the key is missing, or reading throws. The value is logged
     * only in debuggable builds.
     */
    private static String getOaid() {
        try {
            if (ServiceLocator.context == null) {
                return "";
            }
            SharedPreferences preferences = ServiceLocator.context.getSharedPreferences("mm_adsdk_device_ids", 0);
            String s = preferences.getString("device_oaid", "");
            if (AppInfoProvider2.isDebuggable()) {
                HttpLogger.e("SystemInfo", "getOaid: key = device_oaid, value = " + s);
            }
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
