/*
 * Wraps device, app-variant, experiment, font and login-session queries behind static helpers that
 * turn any failure into a fixed default. Most helpers call one provider inside a try block, log
 * the value at debug level, and return false, 1f, null or the empty string when the call throws.
 * Session calls go through the lazily built singleton, which holds a replaceable `IPassportMtop`;
 * the instance is created on first use. The four device-ID getters are reused as callbacks when
 * the device-info object is registered with the security SDK.
 */
package com.youku.usercenter.passport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.responsive.util.DeviceUtil;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.IDeviceInfo;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.multiapp.hihonor.HiHonorWhiteBoxProviderProxy;
import com.youku.middlewareservice.provider.task.NamedThreadPoolExecutor;
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy;
import com.youku.nobelsdk.NobelManagerImpl;
import com.youku.phone.deviceinfo.DeviceInfoProvider;
import com.youku.phone.deviceinfo.InstalledPackagesHelper;
import com.youku.phone.deviceinfo.NetworkInfoProvider;
import com.youku.resource.utils.DarkModeManager;
import com.youku.usercenter.passport.mtop.IPassportMtop;
import com.youku.usercenter.passport.mtop.PassportMtop;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PassportBridgeYouku {

    public static final String TAG = "YkLogin.PassportBridgeYouku";
    /**
     * Intent action used by `pullHonorAccountCenter`; no package or component is set, so the
     * system picks whichever activity handles this action.
     */
    private static final String HONOR_ACCOUNT_CENTER_SCHEMA = "com.hihonor.id.ACTION_MAIN_SETTINGS";
    /**
     * `volatile` is what lets the double-checked locking in `getInstance` publish a fully built
     * instance to other threads.
     */
    private static volatile PassportBridgeYouku sInstance = null;
    /**
     * Starts as a `PassportMtop` from the constructor and can be swapped with the setter;
     * `registerSessionInfo` and `logout` both send their calls through it.
     */
    private IPassportMtop mIPassportMtop;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each building an instance.
     */
    public static PassportBridgeYouku getInstance() {
        if (sInstance == null) {
            synchronized (PassportBridgeYouku.class) {
                if (sInstance == null) {
                    sInstance = new PassportBridgeYouku();
                }
            }
        }
        return sInstance;
    }

    private PassportBridgeYouku() {
        setIPassportMtop(new PassportMtop());
    }

    public IPassportMtop getIPassportMtop() {
        return mIPassportMtop;
    }

    /**
     * There is no null check. With null stored, the session calls throw a `NullPointerException`
     * inside their try blocks, which is caught and logged, so they do nothing.
     */
    public void setIPassportMtop(IPassportMtop iPassportMtop) {
        mIPassportMtop = iPassportMtop;
    }

    /**
     * Catching `Throwable` also covers errors such as `NoClassDefFoundError`, so a failing
     * provider leaves the default false in place.
     */
    public static boolean isDark() {
        boolean result = false;
        try {
            result = DarkModeManager.getInstance().isDarkMode();
            AdapterForTLog.logd(TAG, "isDark value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isDark dump" , e);
        }
        return result;
    }

    public static boolean isFoldExpand() {
        boolean result = false;
        try {
            result = DeviceUtil.isFoldExpand();
            AdapterForTLog.logd(TAG, "isFoldExpand value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isFoldExpand dump" , e);
        }
        return result;
    }

    public static boolean isCarSystem() {
        boolean result = false;
        try {
            result = DeviceUtil.isCarSystem();
            AdapterForTLog.logd(TAG, "isCarSystem value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isCarSystem dump" , e);
        }
        return result;
    }

    /**
     * The context is passed straight to the provider, and a failure yields false.
     */
    public static boolean isPad(Context context) {
        boolean result = false;
        try {
            result = DeviceUtil.isPad(context);
            AdapterForTLog.logd(TAG, "isPad value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isPad dump" , e);
        }
        return result;
    }

    /**
     * Both catches only log with different messages. On any failure the result stays null, unlike
     * the string getters below, which fall back to the empty string.
     */
    public static String getNobelHitAB(String key) {
        String result = null;
        try {
            result = NobelManagerImpl.getInstance().hitAB(key);
        } catch (Exception e) {
            AdapterForTLog.loge(TAG, "getNobelHitAB Exception" , e);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getNobelHitAB Throwable" , e);
        }
        return result;
    }

    /**
     * Starts at the empty string, so callers get "" on failure; on success the provider's value is
     * returned unchanged and written to the debug log.
     */
    public static String getImei(Context context) {
        String result = "";
        try {
            result = DeviceInfoProvider.getImei(context);
            AdapterForTLog.logd(TAG, "getImei value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getImei dump" , e);
        }
        return result;
    }

    /**
     * Same pattern as `getImei`: the provider's value on success, otherwise "".
     */
    public static String getAndroidID(Context context) {
        String result = "";
        try {
            result = DeviceInfoProvider.getAndroidID(context);
            AdapterForTLog.logd(TAG, "getAndroidID value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getAndroidID dump" , e);
        }
        return result;
    }

    public static String getMeid(Context context) {
        String result = "";
        try {
            result = DeviceInfoProvider.getMeid(context);
            AdapterForTLog.logd(TAG, "getMeid value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getMeid dump" , e);
        }
        return result;
    }

    /**
     * Network identifiers follow the same pattern, with "" on failure.
     */
    public static String getMacAddress(Context context) {
        String result = "";
        try {
            result = NetworkInfoProvider.getMacAddress(context);
            AdapterForTLog.logd(TAG, "getMacAddress value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getMacAddress dump" , e);
        }
        return result;
    }

    public static String getSSID(Context context) {
        String result = "";
        try {
            result = NetworkInfoProvider.getSSID(context);
            AdapterForTLog.logd(TAG, "getSSID value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getSSID dump" , e);
        }
        return result;
    }

    public static String getBSSID(Context context) {
        String result = "";
        try {
            result = NetworkInfoProvider.getBSSID(context);
            AdapterForTLog.logd(TAG, "getBSSID value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getBSSID dump" , e);
        }
        return result;
    }

    /**
     * Linear scan that returns true at the first package whose name matches. It returns false when
     * nothing matches, when the list is empty, or when iterating throws.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            for (PackageInfo packageInfo : InstalledPackagesHelper.getInstalledPackages2(context)) {
                // `TextUtils.equals` compares by content and accepts null on either side, so no
                // null check is needed here.
                if (TextUtils.equals(packageInfo.packageName, packageName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "checkAppInstalled dump" , e);
        }
        return false;
    }

    /**
     * The three app-variant checks below are independent provider calls, each false when the
     * provider throws.
     */
    public static boolean isYouku() {
        boolean result = false;
        try {
            result = AppInfoProvider2.isYouku();
            AdapterForTLog.logd(TAG, "isYouku value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isYouku dump" , e);
        }
        return result;
    }

    public static boolean isYoukuHuaweiPreInstall() {
        boolean result = false;
        try {
            result = AppInfoProvider2.isHuaweiPreInstall();
            AdapterForTLog.logd(TAG, "isHuaweiPreInstall value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isHuaweiPreInstall dump" , e);
        }
        return result;
    }

    public static boolean isTudou() {
        boolean result = false;
        try {
            result = AppInfoProvider2.isTudou();
            AdapterForTLog.logd(TAG, "isTudou value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isTudou dump" , e);
        }
        return result;
    }

    /**
     * Each call builds a new executor, and nothing here caches it, so callers must keep the
     * returned pool. It returns null if construction throws.
     */
    public static ThreadPoolExecutor getThreadPoolExecutor() {
        ThreadPoolExecutor result = null;
        try {
            // The arguments read as core size 4, maximum 32 and a keep-alive of 1000 ms. A
            // `SynchronousQueue` holds no tasks, so each submitted task needs an idle thread or a
            // new one, up to the maximum.
            result = new NamedThreadPoolExecutor(
                    "passport",
                    4,
                    32,
                    1000L, TimeUnit.MILLISECONDS,
                    new SynchronousQueue<Runnable>());
            AdapterForTLog.logd(TAG, "getThreadPoolExecutor value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getThreadPoolExecutor dump" , e);
        }
        return result;
    }

    /**
     * 1f, meaning unscaled text, is returned whenever the provider throws.
     */
    public static float getFontScale() {
        float result = 1f;
        try {
            result = LargeFontModeProviderProxy.getFontScale();
            AdapterForTLog.logd(TAG, "getFontScale value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "getFontScale dump" , e);
        }
        return result;
    }

    public static boolean isYoukuPreInstallPackage() {
        boolean result = false;
        try {
            result = AppInfoProvider2.isPreInstallPackage();
            AdapterForTLog.logd(TAG, "isYoukuPreInstallPackage value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isYoukuPreInstallPackage dump" , e);
        }
        return result;
    }

    /**
     * Calling `getInstance()` here creates the singleton on first use. Only the ytid goes to the
     * log, never the token.
     */
    public static void registerSessionInfo(Context context, String sToken, String sYtid) {
        try {
            getInstance().getIPassportMtop().registerSessionInfo(context, sToken, sYtid);
            AdapterForTLog.logd(TAG, "registerSessionInfo ytid:" + sYtid);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "registerSessionInfo dump" , e);
        }
    }

    /**
     * Delegates to the current mtop client, and any failure is caught and logged.
     */
    public static void logout(Context context) {
        try {
            getInstance().getIPassportMtop().logout(context);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "registerSessionInfo dump" , e);
        }
    }

    /**
     * Registers a callback object whose getters the SDK can call later. Each getter delegates to
     * the guarded helpers above, so it returns "" instead of throwing. The context is captured for
     * as long as the SDK keeps the callback.
     */
    public static void apSecuritySdkRegisterDeviceInfo(final Context context) {
        try {
            APSecuritySdk.registerDeviceInfo(new IDeviceInfo() {

                @Override
                public String getImei() {
                    return PassportBridgeYouku.getImei(context);
                }

                @Override
                public String getHardwareAddress() {
                    return PassportBridgeYouku.getMacAddress(context);
                }

                @Override
                public String getAndroidId() {
                    return PassportBridgeYouku.getAndroidID(context);
                }

                // The subscriber-id slot is filled with the MEID value.
                @Override
                public String getSubscriberId() {
                    return PassportBridgeYouku.getMeid(context);
                }

            });
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "apSecuritySdkRegisterDeviceInfo dump" , e);
        }
    }

    /**
     * `||` short-circuits, so the preinstall check runs only when the first check returns false.
     */
    public static boolean isHonorPKG() {
        return isHonorWhiteBox() || isHonorWhiteBoxPreinstall();
    }

    /**
     * Like the other checks it returns false on failure, but it writes the value through the
     * error-level log call.
     */
    public static boolean isHonorWhiteBox() {
        boolean result = false;
        try {
            result = HiHonorWhiteBoxProviderProxy.isHonorWhiteBox();
            AdapterForTLog.loge(TAG, "isHonorWhiteBox value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isHonorWhiteBox dump" , e);
        }
        return result;
    }

    public static boolean isHonorWhiteBoxPreinstall() {
        boolean result = false;
        try {
            result = HiHonorWhiteBoxProviderProxy.isHonorWhiteBoxPreinstall();
            AdapterForTLog.loge(TAG, "isHonorWhiteBoxPreinstall value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isHonorWhiteBoxPreinstall dump" , e);
        }
        return result;
    }

    /**
     * Only `Exception` is caught. If no activity handles the action, starting it throws and the
     * error is logged, and the method returns without doing anything else.
     */
    public static void pullHonorAccountCenter(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(HONOR_ACCOUNT_CENTER_SCHEMA);
            context.startActivity(intent);
        } catch (Exception e) {
            AdapterForTLog.loge(TAG, "pullHonorAccountCenter dump" , e);
        }
    }
    /**
     * Returns false when the call throws; otherwise it returns the call's result and logs it at
     * debug level.
     */
    public static boolean isHonorBrandLogin(Context context) {
        boolean result = false;
        try {
            result = com.hihonor.cloudservice.support.account.a_2.P(context);
            AdapterForTLog.logd(TAG, "isHonorBrandLogin value:" + result);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "isHonorLogin dump" , e);
        }
        return result;
    }

}
