/*
 * Reports device traits such as CPU cores, total memory, brand, performance score and a HarmonyOS
 * check. Numeric values are cached in static fields after the first non-default result. Brand
 * codes first consult the build-time pre-install brand through ChannelInfo and then the
 * android.os.Build fields.
 */
package com.youku.core.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.application.common.AppMonitorProxy;
import com.youku.core.channel.ChannelInfo;
import com.youku.core.context.AppContext;

import java.lang.reflect.Method;

/**
 * 设备信息
 */
public class DeviceInfo2 {
    private static int cpuCores;
    private static int deviceScore = -1;
    private static long totalMemory;
    private static int cachedCpuCores;

    public static int getCpuCores() {
        // 0 means not yet read. If SystemInfo itself returns 0, the lookup repeats on every call.
        if (cpuCores == 0) {
            cpuCores = SystemInfo.getNumberOfCPUCores();
        }
        return cpuCores;
    }

    public static long getTotalMemory() {
        if (totalMemory == 0) {
            totalMemory = SystemInfo.getTotalMemory(AppContext.getApplication());
        }
        return totalMemory;
    }

    /**
     * A configured pre-install brand wins over the real hardware. Codes 1 to 4 mean the same
     * brands as in ChannelInfo, and 5 to 7 add meizu, samsung and google. Huawei and honor are
     * matched on Build.BRAND, the others on Build.MANUFACTURER.
     */
    public static boolean isBrandMatch(int brandType) {
        if(ChannelInfo.isPreInstallBrand(brandType)){
            return true;
        }
        switch (brandType) {
            case 1:
                return isManufacturer("oppo");
            case 2:
                return isManufacturer("vivo");
            case 3:
                return isBrand("huawei") || isBrand("honor");
            case 4:
                return isManufacturer("xiaomi");
            case 5:
                return isManufacturer("meizu");
            case 6:
                return isManufacturer("samsung");
            case 7:
                return isManufacturer("google");
            default:
                return false;
        }
    }
    private static boolean isBrand(@NonNull String brand) {
        if (brand == null) return false;
        return brand.equalsIgnoreCase(android.os.Build.BRAND);
    }

    private static boolean isManufacturer(@NonNull String manufacturer) {
        if (manufacturer == null) return false;
        return manufacturer.equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }


    /**
     * "oldDeviceScore" in the app preferences takes priority. The "device_score" file is only the
     * default, and -1 means no score. A -1 result is not cached in effect, because the next call
     * reads again.
     */
    public static int getScore() {
        if (deviceScore < 0) {
            SharedPreferences appSharedPreferences = AppMonitorProxy.getAppPreferences();
            SharedPreferences sharedPreferences = AppContext.getApplicationContext().getSharedPreferences("device_score", Context.MODE_PRIVATE);
            deviceScore = appSharedPreferences.getInt("oldDeviceScore", sharedPreferences.getInt("device_score", -1));
            Log.d("deviceScore", "sDeviceScore: " + deviceScore);
        }

        return deviceScore;
    }

    /**
     * An unknown score counts as not low tier. For example, a score of 60 returns true and a score
     * of 75 returns false.
     */
    public static boolean checkIfRunningInLowTierDevice() {
        int score = getScore();
        if (score < 0) {
            return false;
        }

        return score < 75;
    }


    /**
     * 判断是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        // Only devices matching brand code 3, either huawei or honor, are probed. On any other
        // device the reflective call is skipped.
        if (!isBrandMatch(3)) {
            return false;
        }
        try {
            Class<?> buildClz = Class.forName("com.huawei.system.BuildEx");
            Method method = buildClz.getMethod("getOsBrand");
            //判断鸿蒙系统
            return "harmony".equals(method.invoke(buildClz));
        } catch (Exception e) {
            return false;
        }
    }
}
