/*
 * Answers device-capability and device-state questions for the player: system properties read by
 * reflection, battery charging and level, memory info, OS type, a stored super-resolution setting,
 * and video/audio decoder support through MediaCodecUtil. Every method first checks the
 * instant-runtime hook, and when a patch is present it returns the dispatched result instead of
 * running its own body. Decoder checks for fixed formats run on the first call and are kept in
 * static Boolean fields for later calls, while the general isCodecSupported queries every time.
 * The hardware-decode switch is read once, when the class loads, through getSystemProperty.
 */
package com.youku.playerservice.axp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.core.device.DeviceInfo2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.playerservice.axp.item.Codec;
import com.youku.toolkit.util.MediaCodecUtil;

import java.lang.reflect.Method;

public class DeviceCapabilityUtils {
    /**
     * Patch hook checked at the top of each method: when AndroidInstantRuntime supports the given
     * key, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Lazy caches: null means not yet probed. Once set, a false result is kept too, so later calls
     * reuse it instead of probing again.
     */
    private static Boolean dtsSupported;
    private static Boolean dtsUhdSupported;
    private static Boolean eac3Supported;
    /**
     * Evaluated during class initialisation, so later changes to the property take no effect in
     * this process. Only the exact value "1" disables, and "1".equals also handles a null result.
     */
    private static final boolean hardwareDecodeDisabledFlag = "1".equals(getSystemProperty("debug.axplayer.disable.hardware.decode", null));
    private static Boolean h265Supported;
    private static Boolean h266Supported;

    public static String getSystemProperty(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        String value = defaultValue;
        if (AndroidInstantRuntime.support(ipChange, "21209")) {
            return (String) ipChange.ipc$dispatch("21209", new Object[]{key, defaultValue});
        }
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method mtd = clazz.getMethod("get", String.class, String.class);
            // Calls the hidden static SystemProperties.get(key, def) by reflection; for a static
            // method the receiver argument is ignored.
            value = (String) mtd.invoke(clazz, new Object[]{key, defaultValue});
        } catch (Exception e) {
        }
        // Any reflection failure, such as a missing class or method, leaves value at defaultValue.
        return value;
    }

    public static boolean isCharging(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21216")) {
            return ((Boolean) ipChange.ipc$dispatch("21216", new Object[]{context})).booleanValue();
        }
        boolean isCharging = false;
        try {
            // Registering with a null receiver does not subscribe; it only returns the current
            // sticky battery broadcast, or null if there is none.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            // 4 = Context.RECEIVER_NOT_EXPORTED, required on API 34+
            Intent intent = Build.VERSION.SDK_INT >= 34 ? context.registerReceiver(null, intentFilter, 4) : context.registerReceiver(null, intentFilter);
            // With no sticky intent the result stays false; a missing "status" extra defaults to
            // 1, which also yields false.
            if (intent != null) {
                // 2 = BatteryManager.BATTERY_STATUS_CHARGING
                isCharging = intent.getIntExtra("status", 1) == 2;
            }
        } catch (Throwable t) {
            // Any failure during registration or reading is logged and reported as not charging.
            t.printStackTrace();
        }
        return isCharging;
    }

    public static int getBatteryCapacity(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21149")) {
            return ((Integer) ipChange.ipc$dispatch("21149", new Object[]{context})).intValue();
        }
        // Stays 0 when the BatteryManager service is absent or the query throws, so callers get 0
        // rather than an error.
        int capacity = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService("batterymanager");
            if (batteryManager != null) {
                // 4 = BatteryManager.BATTERY_PROPERTY_CAPACITY
                capacity = batteryManager.getIntProperty(4);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return capacity;
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21191")) {
            return (ActivityManager.MemoryInfo) ipChange.ipc$dispatch("21191", new Object[]{context});
        }
        // Returns null when the ActivityManager service is unavailable or anything throws, so
        // callers must null-check the result.
        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
                return memoryInfo;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static boolean isCoreFeatureEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21250")) {
            return ((Boolean) ipChange.ipc$dispatch("21250", new Object[0])).booleanValue();
        }
        // Delegates to DeviceInfo2.isHarmonyOs; any Throwable, including an Error, gives false.
        try {
            return DeviceInfo2.isHarmonyOs();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isHarmonyOs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21274")) {
            return ((Boolean) ipChange.ipc$dispatch("21274", new Object[0])).booleanValue();
        }
        String type = AppInfoProvider2.getManufacturedAppType();
        // Case-sensitive substring match: "harmony_phone" counts, "Harmony" does not, and null or
        // empty gives false.
        if (TextUtils.isEmpty(type) || !type.contains("harmony")) {
            return false;
        }
        return true;
    }

    public static int getVideoSuperResolutionType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21213")) {
            return ((Integer) ipChange.ipc$dispatch("21213", new Object[0])).intValue();
        }
        // Returns -1 when "srtype" is not stored under SuperResolutionConfig.
        return KvDataProvider.getInt("SuperResolutionConfig", "srtype", -1);
    }

    public static boolean isH265For4kSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21255")) {
            return ((Boolean) ipChange.ipc$dispatch("21255", new Object[0])).booleanValue();
        }
        if (h265Supported == null) {
            // Probes only at 3840x2160, so a device that decodes H.265 at lower sizes but not 4K
            // gets false, and that answer is cached.
            h265Supported = Boolean.valueOf(MediaCodecUtil.isCodecSupported(Codec.H265.getType(), 3840, 2160));
        }
        return Boolean.TRUE.equals(h265Supported);
    }

    public static boolean isH266For1080pSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21272")) {
            return ((Boolean) ipChange.ipc$dispatch("21272", new Object[0])).booleanValue();
        }
        if (h266Supported == null) {
            // Probes only at 1920x1080; the answer, true or false, is cached.
            h266Supported = Boolean.valueOf(MediaCodecUtil.isCodecSupported(Codec.H266.getType(), 1920, 1080));
        }
        return Boolean.TRUE.equals(h266Supported);
    }

    public static boolean isCodecSupported(Codec codec, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21251")) {
            return ((Boolean) ipChange.ipc$dispatch("21251", new Object[]{codec, Integer.valueOf(width), Integer.valueOf(height)})).booleanValue();
        }
        // Not cached, unlike the fixed-size checks, so each call queries MediaCodecUtil; a null
        // codec throws NullPointerException.
        return MediaCodecUtil.isCodecSupported(codec.getType(), width, height);
    }

    private static boolean anyMimeSupported(String... mimeTypes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21245")) {
            return ((Boolean) ipChange.ipc$dispatch("21245", new Object[]{mimeTypes})).booleanValue();
        }
        // Stops at the first supported MIME type; an empty array returns false.
        for (String mime : mimeTypes) {
            if (MediaCodecUtil.isMimeSupported(mime)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDolbyDigitalPlusSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21267")) {
            return ((Boolean) ipChange.ipc$dispatch("21267", new Object[0])).booleanValue();
        }
        if (eac3Supported == null) {
            // Either plain E-AC-3 or the JOC variant is enough to report support.
            eac3Supported = Boolean.valueOf(anyMimeSupported("audio/eac3", "audio/eac3-joc"));
        }
        return Boolean.TRUE.equals(eac3Supported);
    }

    public static boolean isDtsSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21260")) {
            return ((Boolean) ipChange.ipc$dispatch("21260", new Object[0])).booleanValue();
        }
        if (dtsSupported == null) {
            // Any one of the three DTS MIME spellings counts as support.
            dtsSupported = Boolean.valueOf(anyMimeSupported("audio/dts", "audio/dtshd", "audio/vnd.dts"));
        }
        return Boolean.TRUE.equals(dtsSupported);
    }

    public static boolean isDtsUhdSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21263")) {
            return ((Boolean) ipChange.ipc$dispatch("21263", new Object[0])).booleanValue();
        }
        if (dtsUhdSupported == null) {
            // The MIME string, with its profile parameter, is passed to the check as one literal.
            dtsUhdSupported = Boolean.valueOf(anyMimeSupported("audio/vnd.dts.uhd;profile=p2"));
        }
        return Boolean.TRUE.equals(dtsUhdSupported);
    }

    public static boolean isHardwareDecodeDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21248")) {
            return ((Boolean) ipChange.ipc$dispatch("21248", new Object[0])).booleanValue();
        }
        // Returns the value captured at class load, not a fresh read of the property.
        return hardwareDecodeDisabledFlag;
    }
}
