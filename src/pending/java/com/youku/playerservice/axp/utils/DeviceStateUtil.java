/*
 * Answers questions about the app build and the device by asking middleware providers and loaders:
 * debug state, ABI, status of remote native libraries, Honor device types, performance level,
 * browse, elder and adolescent modes, pad form, Kuflix app type, and VIP power. Most methods wrap
 * their provider call so that any Throwable gives a fixed fallback, usually false or null, which
 * lets callers treat a failure as "not set". The only shared state is sDebuggable, a cache that
 * only isDebug reads and writes. When $ipChange is set and supports a method's key, it takes over
 * that call.
 */
package com.youku.playerservice.axp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.middlewareservice.provider.multiapp.hihonor.HiHonorWhiteBoxProviderProxy;
import com.youku.player.init.RemoteSoLoader;
import com.youku.vip.info.VipUserService;

public class DeviceStateUtil {

    private static transient IpChange $ipChange;
    /**
     * -1 means not yet known and 1 means debuggable; only 1 is ever stored, so for an app that is
     * not debuggable the package lookup runs again on each isDebug call.
     */
    private static int sDebuggable = -1;

    public static boolean isDebug(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19985")) {
            return ((Boolean) change.ipc$dispatch("19985", new Object[]{context})).booleanValue();
        }
        // A null context throws a NullPointerException here, and nothing catches it.
        if (sDebuggable == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
                if ((pm.getPackageInfo(context.getPackageName(), 64).applicationInfo.flags & 2) != 0) {
                    sDebuggable = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (sDebuggable == 1) {
            return true;
        }
        return false;
    }

    public static boolean isDebuggable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20026")) {
            return ((Boolean) change.ipc$dispatch("20026", new Object[0])).booleanValue();
        }
        try {
            // Takes the debug state from the info provider, without reading package flags and
            // without the cache that isDebug uses.
            return com.youku.middlewareservice.provider.info.a_2.isDebuggable();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isAbi64Apk(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19964")) {
            return ((Boolean) change.ipc$dispatch("19964", new Object[]{context})).booleanValue();
        }
        try {
            return com.youku.middlewareservice.provider.info.a_2.isAbi64FromApk();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isRemoteSoLoaded(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20040")) {
            return ((Boolean) change.ipc$dispatch("20040", new Object[]{context})).booleanValue();
        }
        try {
            // Returns the loader's static field as it is; the catch covers the case where
            // RemoteSoLoader itself fails to load.
            return RemoteSoLoader.HN;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isRemoteSoReady(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19980")) {
            return ((Boolean) change.ipc$dispatch("19980", new Object[]{context})).booleanValue();
        }
        try {
            return RemoteSoLoader.HM;
        } catch (Throwable th) {
            return false;
        }
    }

    public static void initRemoteSo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19945")) {
            change.ipc$dispatch("19945", new Object[0]);
            return;
        }
        try {
            // Any Throwable from the loader is swallowed, so a failed start is not reported to the
            // caller.
            RemoteSoLoader.Af();
        } catch (Throwable th) {
        }
    }

    public static boolean isHonorShopDevice(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20051")) {
            return ((Boolean) change.ipc$dispatch("20051", new Object[]{context})).booleanValue();
        }
        try {
            return HiHonorWhiteBoxProviderProxy.isHonorShopDevice();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isHonorPadDevice(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20046")) {
            return ((Boolean) change.ipc$dispatch("20046", new Object[]{context})).booleanValue();
        }
        try {
            return HiHonorWhiteBoxProviderProxy.isHonorPadDevice();
        } catch (Throwable th) {
            return false;
        }
    }

    public static String getDeviceLevelCode(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19955")) {
            return (String) change.ipc$dispatch("19955", new Object[]{context});
        } else if (!AppUtils.isFamilyApp(context)) {
            return null;
        } else {
            // The code of the unknown level, returned if reading the evaluator throws an
            // Exception.
            String deviceLevel = String.valueOf(DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_UN_KNOW.code);
            try {
                DeviceEvaluator.DeviceLevel deviceLevel2 = DeviceEvaluator.instance.getEvaluator().a_6;
                // Ultra-high and high levels are merged into "1", and every other level gives its
                // own code as text.
                if (deviceLevel2 == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_ULTRA_HIGH
                        || deviceLevel2 == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_HIGH) {
                    return "1";
                }
                return String.valueOf(deviceLevel2.code);
            } catch (Exception e) {
                if (!com.youku.middlewareservice.provider.info.a_2.isDebuggable()) {
                    return deviceLevel;
                }
                e.printStackTrace();
                return deviceLevel;
            }
        }
    }

    public static boolean isBrowseMode(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19973")) {
            return ((Boolean) change.ipc$dispatch("19973", new Object[]{context})).booleanValue();
        }
        try {
            // The browse and adolescent checks pass context to the provider, while the elder mode
            // check takes none.
            return com.youku.middlewareservice.provider.youku.designatemode.a_2.isBrowseMode(context);
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isElderMode(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20033")) {
            return ((Boolean) change.ipc$dispatch("20033", new Object[]{context})).booleanValue();
        }
        try {
            return com.youku.middlewareservice.provider.youku.mode.a_2.isElderMode();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isAdolescentMode(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19969")) {
            return ((Boolean) change.ipc$dispatch("19969", new Object[]{context})).booleanValue();
        }
        try {
            return com.youku.middlewareservice.provider.youku.designatemode.a_2.isAdolescentMode(context);
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isSwitchOn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20071")) {
            return ((Boolean) change.ipc$dispatch("20071", new Object[0])).booleanValue();
        }
        try {
            return com.youku.android.utils.e_2.a().nJ();
        } catch (Throwable th) {
            return false;
        }
    }

    public static int getDebugCenterValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19960")) {
            return ((Integer) change.ipc$dispatch("19960", new Object[0])).intValue();
        }
        try {
            // -1 is both the default passed to the provider and the result on failure, so callers
            // cannot tell an unset value from an error.
            return com.youku.middlewareservice.provider.youku.d_2.getDebugCenterDebug(-1);
        } catch (Throwable th) {
            return -1;
        }
    }

    public static boolean isPad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20058")) {
            return ((Boolean) change.ipc$dispatch("20058", new Object[0])).booleanValue();
        }
        try {
            return com.youku.middlewareservice.provider.info.b_2.isPad();
        } catch (Throwable th) {
            return false;
        }
    }

    public static String getKuflixAppType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19952")) {
            return (String) change.ipc$dispatch("19952", new Object[0]);
        }
        try {
            // The pad type is checked first, so an app that reports both types is treated as
            // KuflixPad; if neither holds, the result is null.
            if (com.youku.middlewareservice.provider.info.a_2.isKuflixPadApp()) {
                return "KuflixPad";
            }
            if (com.youku.middlewareservice.provider.info.a_2.isKuflixPhoneApp()) {
                return "KuflixPhone";
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean hasVipPower() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20066")) {
            return ((Boolean) change.ipc$dispatch("20066", new Object[0])).booleanValue();
        }
        try {
            return VipUserService.getInstance().isPower(100000, "10002");
        } catch (Throwable th) {
            // Unlike the other checks, a failure here returns true, so a VIP service that cannot
            // be reached counts as having the power.
            return true;
        }
    }
}
