/*
 * Gathers device facts as plain values: system properties read by reflection, the app's debuggable
 * flag, battery state, screen brightness, CPU ABIs and decoder capabilities from MediaCodecList.
 * Most results are cached in static fields after the first successful call, and a failed lookup
 * leaves the cache unset so the next call tries again. queryCodecs fills both passthroughCodecs
 * and videoCodecMap in one scan, so getPassthroughCodecs and getVideoCodecs share it.
 */
package com.youku.vpm.params;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Range;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo2 {

    /**
     * Looks up the hidden SystemProperties.get(key, def) by reflection; any failure, including a
     * missing class or method, yields def.
     */
    public static String getSystemProperty(String key, String def) {

        String ret;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method getMethod = spClz.getMethod("get", String.class, String.class);
            ret = (String) getMethod.invoke(spClz, key, def);
        } catch (Exception e) {
            ret = def;
        }

        return ret;
    }

    /**
     * Tri-state cache: -1 not yet known, 0 not debuggable, 1 debuggable.
     */
    private static int sDebuggable = -1;

    public static boolean isDebug(Context context) {

        // With a null context or a failed lookup the cache stays -1, the method returns false, and
        // a later call retries.
        if (sDebuggable == -1 && context != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                sDebuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return sDebuggable == 1;
    }


    public static boolean isCharging(Context mContext) {
        boolean isCharging = false;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver registers nothing and just returns the last sticky battery
            // broadcast, or null if there is none.
            Intent batteryStatus = mContext.registerReceiver(null, ifilter);
            // No sticky intent gives -1 and a missing extra gives 1; only BATTERY_STATUS_CHARGING
            // counts, so a full or discharging battery reads false.
            int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 1) : -1;
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isCharging;
    }

    /**
     * Returns the remaining charge as a whole percent, or 0 when the battery service is
     * unavailable or the query throws.
     */
    public static int getBatteryCapacity(Context context) {
        int capacity = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return capacity;
    }

    private static volatile String passthroughCodecs;

    // Collects audio passthrough decoders and the decoders for HEVC, VVC, AV1 and Dolby Vision.
    private static void queryCodecs() {
        try {
            MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            StringBuilder stringBuilder = new StringBuilder();
            for (MediaCodecInfo codecInfo : codecInfos) {
                if (codecInfo.isEncoder()) {
                    continue;
                }
                // An audio type matching any listed passthrough format goes to the text list;
                // otherwise only HEVC, VVC, AV1 and Dolby Vision types reach the map.
                for (String type : codecInfo.getSupportedTypes()) {
                    if (type.contains("audio/ac3") || type.contains("audio/eac3") || type.contains("audio/dtshd") || type.contains("audio/vnd.dts") || type.contains("audio/dts")) {
                        // Rewrites ';' as '..' and '=' as '__', so 'a;b=c' becomes 'a..b__c' and
                        // neither character appears in the output.
                        type = type.replace(";", "..");
                        type = type.replace("=", "__");

                        String name = codecInfo.getName();
                        name = name.replace(";", "..");
                        name = name.replace("=", "__");
                        // Each entry is 'type:name,' with a trailing comma, so a device with no
                        // matches yields an empty string, which still counts as cached.
                        stringBuilder.append(type + ":" + name + ",");
                        continue;
                    }
                    if (!type.contains("video/hevc") && !type.contains("video/vvc")
                            && !type.contains("av01") && !type.contains("dolby-vision")) {
                        continue;
                    }
                    // Only the first decoder seen for a type is kept, so repeated scans never
                    // replace or duplicate entries.
                    if (!videoCodecMap.containsKey(type)) {
                        videoCodecMap.put(type,codecInfo.getName());
                    }
                }
            }
            passthroughCodecs = stringBuilder.toString();
        } catch (Exception e) {
            // Null makes getPassthroughCodecs run the scan again on its next call.
            passthroughCodecs = null;
        }
    }

    public static String getPassthroughCodecs() {
        if (null != passthroughCodecs) {
            return passthroughCodecs;
        }
        queryCodecs();
        return passthroughCodecs;
    }

    private static volatile String videoCodecList;
    private static volatile Map<String, String> videoCodecMap = new ConcurrentHashMap<>();

    public static String getVideoCodecs() {
        if (null != videoCodecList) {
            return videoCodecList;
        }
        // Runs the full scan even if passthroughCodecs is already cached, because the scan is what
        // fills videoCodecMap.
        queryCodecs();
        StringBuilder sb = new StringBuilder();
        // Entries come out as 'type:name,' in ConcurrentHashMap iteration order, not in decoder
        // order.
        for (Map.Entry<String, String> entry : videoCodecMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(",");
        }
        videoCodecList = sb.toString();
        return videoCodecList;
    }


    public static float getScreenBrightness(Context mContext) {
        float brightness = -1;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            float nowScreenBrightness = Settings.System.getInt(
                    contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
            // Divides the setting by 255, e.g. 128 gives about 0.50; a missing setting defaults to
            // 255 and so gives 1.0, and a thrown error leaves -1.
            brightness = nowScreenBrightness / 255;
        } catch (Throwable t) {
        }
        return brightness;
    }

    public static String getCpuAbis() {
        String[] cpuAbis;
        // SUPPORTED_ABIS exists from API 21; older releases offer only the single CPU_ABI.
        if (Build.VERSION.SDK_INT >= 21) {
            cpuAbis = Build.SUPPORTED_ABIS;
        } else {
            cpuAbis = new String[] { Build.CPU_ABI };
        }

        if (cpuAbis == null || cpuAbis.length == 0) {
            return "";
        } else {
            StringBuilder cpuAbisBuilder = new StringBuilder();
            // Joins with commas and no trailing separator, e.g. {"arm64-v8a", "armeabi-v7a"}
            // becomes "arm64-v8a,armeabi-v7a".
            for (int i = 0; i < cpuAbis.length; i++) {
                cpuAbisBuilder.append(cpuAbis[i]);
                if (i < cpuAbis.length - 1) {
                    cpuAbisBuilder.append(",");
                }
            }

            return cpuAbisBuilder.toString();
        }
    }

    private static String maxHevcFrameRate = null;

    public static String getMaxHevcFrameRateText() {
        if (maxHevcFrameRate != null) {
            return maxHevcFrameRate;
        }
        try {
            // Asks about 3840x2160 HEVC decoding; if this throws, the cache stays null, null is
            // returned and the next call retries. A device with no hardware HEVC range yields "0".
            maxHevcFrameRate = String.valueOf(getMaxFrameRate(MediaFormat.MIMETYPE_VIDEO_HEVC, 3840, 2160));
        } catch (Throwable t) {

        }
        return maxHevcFrameRate;
    }

    /**
     * Classifies by case-insensitive substring: a name containing any listed software prefix is
     * software, every other name counts as hardware, and each verdict is printed to standard
     * output.
     */
    private static boolean isHardwareCodec(String codecName) {
        codecName = codecName.toLowerCase();
        List<String> softwareCodecs = new ArrayList<>();
        softwareCodecs.add("c2.android.");
        softwareCodecs.add("c2.google.");
        softwareCodecs.add("omx.google.");
        softwareCodecs.add("omx.ffmpeg.");
        for (String softwareCodec : softwareCodecs) {
            if (codecName.contains(softwareCodec.toLowerCase())) {
                System.out.println("Codec: " + codecName + " is SOFT, return false");
                return false;
            }
        }
        System.out.println("Codec: " + codecName + " is HARD, return true");
        return true;
    }

    private static int getMaxFrameRate(String mimeType, int width, int height) {
        MediaCodecList mediaCodecList = new MediaCodecList(1);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        int max = 0;
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (codecInfo.isEncoder()) {
                continue;
            }
            try {
                // getCapabilitiesForType throws IllegalArgumentException for an unsupported type,
                // and the catch below turns that into skipping this decoder.
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
                if (capabilities != null) {
                    if (!isHardwareCodec(codecInfo.getName())) {
                        continue;
                    }
                    // Also throws IllegalArgumentException when the size is unsupported, which
                    // skips the decoder the same way.
                    Range<Double> ranges = capabilities.getVideoCapabilities().getSupportedFrameRatesFor(width, height);
                    if (ranges != null) {
                        int upper = (int) ranges.getUpper().doubleValue();
                        // Keeps the smallest upper bound across hardware decoders, so uppers 60
                        // then 30 give 30; 0 marks that no decoder has reported yet.
                        if (max == 0) {
                            max = upper;
                        } else {
                            max = Math.min(max, upper);
                        }
                    }
                }
            } catch (IllegalArgumentException ignored) {

            }
        }
        return Math.max(max, 0);
    }


}
