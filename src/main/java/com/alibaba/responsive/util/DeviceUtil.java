/*
 * Detects whether the device is a fold screen, a pad or runs in a car environment. Each answer is
 * cached in a static field, so detection runs once per process. Fold detection tries several
 * manufacturer-specific probes in turn: system features, model and device names, properties and
 * APIs reached by reflection, and a framework bool resource. It then falls back to the hitFold
 * flag of the ResponsiveManager config. Pad detection chains a system-property check, a
 * phone-radio check and a screen-size check, drops a pad verdict on fold screens, then falls back
 * to hitPad. Because of the caching, a config set after the first call does not change either
 * answer.
 */
package com.alibaba.responsive.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.responsive.IConfig;
import com.alibaba.responsive.ResponsiveManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * Tri-state cache for isFoldScreen: -1 means not yet checked, 0 means no, 1 means yes; nothing
     * here resets it once it is set.
     */
    private static int sFoldScreen = -1;//未检测,0,1

    /**
     * Tri-state cache for isPad with the same -1, 0, 1 meaning as sFoldScreen.
     */
    private static int sPad = -1;//未检测,0,1

    /**
     * 判断是否为折叠屏
     */
    public static boolean isFoldScreen(Context context) {
        // Detection runs only on the first call; later calls return the cached answer even if the
        // context or the config has changed since.
        if (sFoldScreen == -1) {
            boolean isFoldScreen = isFoldScreenByDevice(context);
            if (!isFoldScreen) {
                // The config is consulted only when no device probe matched, so hitFold can add
                // fold devices but cannot remove one the probes found.
                IConfig config = ResponsiveManager.getInstance().getConfig();
                boolean hitFold = config != null && config.hitFold();
                if (hitFold) {
                    sFoldScreen = 1;
                } else {
                    sFoldScreen = 0;
                }
            } else {
                sFoldScreen = 1;
            }
        }
        return sFoldScreen == 1;
    }

    /**
     * 判断是否为折叠屏
     */
    private static boolean isFoldScreenByDevice(Context context) {
        // Probes are checked in order and the first one that reports a fold screen ends the
        // search.
        if (isHwFoldScreen(context)) {//华为
            return true;
        }
        if (isHonorFoldScreen(context)) {
            return true;
        }
        if (isSmFoldScreen(context)) {
            return true;
        }
        if (isXiaomiFoldScreen()) {
            return true;
        }
        // The resource check runs on any manufacturer, while the reflective check below it only
        // runs when the manufacturer name matches.
        if (isOppoFoldScreen(context) || isOPPOFoldForAndroidT()) {
            return true;
        }
        if (isVivoFoldScreen(context)) {
            return true;
        }
        return false;
    }

    /**
     * 华为折叠屏
     */
    private static boolean isHwFoldScreen(Context context) {
        // The manufacturer name is compared ignoring case; the posture-sensor system feature
        // decides first, then fixed model and device name lists are matched.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (context != null && context.getPackageManager() != null && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")) {
                return true;
            }
            // Switch matching on these strings is exact and case-sensitive, unlike the
            // manufacturer check above.
            switch (Build.MODEL) {
                case "TAH-AN00":
                case "TAH-N29":
                case "TAH-AN00m":
                case "TAH-N29m":
                case "RLI-AN00":
                case "RLI-N29":
                case "RHA-AN00m":
                case "RHA-N29m":
                    return true;
            }
            switch (Build.DEVICE) {
                case "HWTAH":
                case "HWTAH-C":
                case "unknownRLI":
                case "unknownRHA":
                    return true;
            }

        }
        return false;
    }

    /**
     * 三星折叠屏
     */
    private static boolean isSmFoldScreen(Context context) {
        // A device matches either by a brand and device-name pair or by one of three model
        // prefixes; an empty or null model gives false.
        if ("samsung".equalsIgnoreCase(Build.BRAND) && "winner".equalsIgnoreCase(Build.DEVICE)) {
            return true;
        }
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (model.startsWith("SM-F9") || model.startsWith("SM-W202") || model.startsWith("SM-W90")) {
            return true;
        }
        return false;
    }

    /**
     * 小米折叠屏
     * 需要反射
     */
    public static boolean isXiaomiFoldScreen() {
        boolean isFlodXiaomi = false;
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                // SystemProperties is reached by reflection; its static get ignores the receiver
                // argument. A property value of "2", ignoring case, marks a fold screen, and any
                // reflective failure is printed and leaves the result false.
                Class c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                String multidisplayType = (String) get.invoke(c, "persist.sys.muiltdisplay_type");
                if (multidisplayType != null) {
                    if (multidisplayType.equalsIgnoreCase("2")) {
                        isFlodXiaomi = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFlodXiaomi;
    }

    /**
     * OPPO折叠屏
     */
    public static boolean isOppoFoldScreen(Context context) {
        boolean isFold = false;
        // getIdentifier returns 0 when the framework has no such bool resource, so such devices
        // report false without reading anything.
        int resourceId = context.getResources().getIdentifier("config_lidControlsDisplayFold", "bool", "android");
        if (resourceId > 0) {
            boolean fold = context.getResources().getBoolean(resourceId);
            isFold = fold;
        }
        return isFold;
    }

    /**
     * OPPO - version >= Android T
     */
    public static boolean isOPPOFoldForAndroidT() {
        boolean isFold = false;
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                // The singleton comes from the static getInstance, and hasFeature is then called
                // on it; any Throwable, including a missing class, leaves false, and so does a
                // non-Boolean return.
                Class evfCls = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Method getInstanceMtd = evfCls.getMethod("getInstance");
                Object instance = getInstanceMtd.invoke(null);
                Method hasFative = evfCls.getDeclaredMethod("hasFeature", String.class);
                Object rtn = hasFative.invoke(instance, "oplus.hardware.type.fold");
                if (rtn instanceof Boolean) {
                    isFold = (Boolean) rtn;
                }
            } catch (Throwable e) {

            }
        }
        return isFold;
    }

    /**
     * VIVO折叠屏
     */
    public static boolean isVivoFoldScreen(Context context) {
        boolean isFoldVivo = false;
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                // getDeviceType is static, so the class object passed to invoke is ignored; only
                // the value "foldable", ignoring case, counts as a fold screen.
                Class<?> ftDeviceClass = Class.forName("android.util.FtDeviceInfo");
                Method isFeatureSupportMethod = ftDeviceClass.getMethod("getDeviceType");
                String deviceType = (String) isFeatureSupportMethod.invoke(ftDeviceClass);
                if (deviceType != null) {
                    if (deviceType.equalsIgnoreCase("foldable")) {
                        isFoldVivo = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFoldVivo;
    }

    /**
     * 荣耀折叠屏
     */
    private static boolean isHonorFoldScreen(Context context) {
        // Requires both the manufacturer name and the posture-sensor system feature; a null
        // context or package manager gives false.
        boolean honorFold = "HONOR".equalsIgnoreCase(Build.MANUFACTURER) && context != null && context.getPackageManager() != null && context.getPackageManager().hasSystemFeature("com.hihonor.hardware.sensor.posture");
        return honorFold;
    }

    /**
     * A fold screen counts as expanded while its current display is at least 600dp on its
     * shorter side.
     */
    public static boolean isFoldExpand() {
        // Uses the application context from AppInfoProvider2, not a caller's context. For example,
        // an open fold device reporting 673dp gives true, while a folded one at 360dp gives false.
        Context context = AppInfoProvider2.getAppContext();
        if (context == null || !isFoldScreen(context)) {
            return false;
        }
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * 判断是否是pad
     * <p>
     * 折叠屏设备不按pad处理，除非配置命中pad。
     */
    public static boolean isPad(Context context) {
        // Same run-once caching as isFoldScreen, through sPad.
        if (sPad == -1) {
            // The three checks run in order, and each later one runs only if the earlier ones
            // returned false.
            boolean isPad = isPadBySystemProperties();
            if (!isPad) {
                isPad = isPadByPhoneType(context);
            }
            if (!isPad) {
                isPad = isPadBySize(context);
            }
            // && binds before ?:, so a pad verdict on a fold screen becomes false; this call may
            // also fill the fold cache as a side effect.
            isPad = isPad && isFoldScreen(context) ? false : isPad;
            if (!isPad) {
                // hitPad from the config can still mark the device as a pad, including a fold
                // screen.
                IConfig config = ResponsiveManager.getInstance().getConfig();
                boolean hitPad = config != null && config.hitPad();
                if (hitPad) {
                    sPad = 1;
                } else {
                    sPad = 0;
                }
            } else {
                sPad = 1;
            }
        }
        return sPad == 1;
    }

    /**
     * Reads ro.build.characteristics via reflection; only "tablet", ignoring case, gives true, and
     * any reflective failure is printed and gives false.
     */
    public static boolean isPadBySystemProperties() {
        boolean isPad = false;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String characteristics = (String) get.invoke(c, "ro.build.characteristics");
            if (characteristics != null) {
                if (characteristics.equalsIgnoreCase("tablet")) {
                    isPad = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPad;
    }

    /**
     * When a config exists and disables the pad option, this check is skipped by returning false;
     * with no config it still runs. A device whose phone type is PHONE_TYPE_NONE counts as a pad.
     */
    public static boolean isPadByPhoneType(Context context) {
        IConfig config = ResponsiveManager.getInstance().getConfig();
        if (config != null && !config.isUsePadOpt()) {
            return false;
        }
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Opposite default to isPadByPhoneType: with the pad option disabled this returns true, so
     * isPadBySize goes straight to the inch check. Otherwise the screenLayout size bits must be at
     * least LARGE (3), which admits XLARGE (4) and rejects NORMAL (2).
     */
    public static boolean isPadByGoogle(Context context) {
        IConfig config = ResponsiveManager.getInstance().getConfig();
        if (config != null && !config.isUsePadOpt()) {
            return true;
        }
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Passing the layout-size test is not enough, because the physical diagonal must also reach
     * the threshold; a diagonal of 0 from getScreenInches gives false.
     */
    private static boolean isPadBySize(Context context) {
        boolean isPad = isPadByGoogle(context);
        if (isPad) {//重新判断尺寸
            double inches = getScreenInches(context);
            if (inches > 0) {
                IConfig config = ResponsiveManager.getInstance().getConfig();
                // The threshold is the config's getPhoneScreenInches when positive, else 8. For
                // example, 9.43 inches gives a pad and 7.9 does not.
                double phoneInches = config == null || config.getPhoneScreenInches() <= 0 ? 8 : config.getPhoneScreenInches();
                if (inches >= phoneInches)
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取屏幕对角线的大小
     */
    public static double getScreenInches(Context context) {
        // Computes the diagonal as each side in pixels divided by its dpi, then applies
        // Pythagoras. For example, 1600x2560 at 320 dpi gives sides of 5 and 8 inches and sqrt(89)
        // ≈ 9.43. Returns 0 when the context, WindowManager or display is missing, or when a dpi
        // is not positive.
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);
                    // The int-by-float division runs before the dpi check; a zero dpi yields a
                    // non-finite float rather than an exception, and the check below discards it.
                    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
                    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
                    if (dm.xdpi > 0 && dm.ydpi > 0) {
                        return Math.sqrt(x + y);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 判断华为智慧多窗场景
     */
    public static boolean isCurrentPageHwMagicWindow(Activity activity) {
        // A null activity gives false instead of reading a configuration.
        if (activity == null) {
            return false;
        }
        return isCurrentPageHwMagicWindow(activity.getResources().getConfiguration());
    }

    /**
     * 判断华为智慧多窗场景
     */
    public static boolean isCurrentPageHwMagicWindow(Configuration configuration) {
        if (configuration == null) {
            return false;
        }
        // Matches either marker as a substring of the configuration's text form; no structured
        // configuration field is read.
        String configText = configuration.toString();
        return configText.contains("hwMultiwindow-magic") || configText.contains("hw-magic-windows");
    }

    /**
     * Car-mode flag: -1 unchecked, 0 off, 1 on; isCarMode treats only 1 as true, so the unchecked
     * state counts as off.
     */
    private static int carMode = -1;  //-1.未检查  0.非车机模式  1.车机模式

    /**
     * Lazily filled by detectCarSystem from the reflective check in isHuaweiCarPreInstall.
     */
    private static int carSystem = -1; //-1.未检查  0.非车机模式  1.车机模式

    public static void detectCarSystem() {
        // Runs the reflective check at most once, since any cached value other than -1 returns
        // early.
        if (carSystem != -1) {
            return;
        }
        carSystem = isHuaweiCarPreInstall() ? 1 : 0;
    }

    public static boolean isCarMode() {
        return carMode == 1;
    }

    public static boolean isCarSystem() {
        if (carSystem == -1) {
            detectCarSystem();
        }
        return carSystem == 1;
    }

    /**
     * Either flag is enough; the call also triggers car-system detection if it has not run yet.
     */
    public static boolean isCarEnvironment(){
        return isCarMode() || isCarSystem();
    }


    /**
     * 华为车机预装
     */
    public static boolean isHuaweiCarPreInstall() {
        // Reads the static String field multiAppType from the app's BuildConfig class; for a
        // static field the argument to get is ignored. TextUtils.equals tolerates null, and any
        // exception, such as a missing class or field, gives false.
        try {
            Class<?> clz = Class.forName("com.youku.phone.BuildConfig");
            Field field = clz.getDeclaredField("multiAppType");

            return TextUtils.equals((String) field.get(clz), "hw-car");
        } catch (Exception e) {
        }
        return false;
    }

}
