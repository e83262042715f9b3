/*
 * Mirrors the remote OrangeConfig namespace video_download_config into a SharedPreferences file of
 * the same name and reads typed settings back from it. registerConfigListener copies the current
 * values once and again on every update, so readers see the last copy that was committed. Boolean
 * flags are stored as strings and count as true only when they equal "true". A null Context falls
 * back to defaults everywhere except getFourGScheduleRegion.
 */
package com.dalroria.android.playback.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.yc.foundation.util.Logger2;

import java.util.Map;
import java.util.Set;

public class DownloadConfig {
    private static transient IpChange $ipChange;

    /**
     * The listener captures this context and reloads on every update of the namespace, whether
     * fromLocal is true or not.
     */
    public static void registerConfigListener(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14978")) {
            ipChange.ipc$dispatch("14978", new Object[]{context});
            return;
        }
        loadConfigs(context);
        OrangeConfig.getInstance().registerListener(new String[]{"video_download_config"}, new OrangeConfigListenerV1() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, boolean fromLocal) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14194")) {
                    ipChange.ipc$dispatch("14194", new Object[]{this, namespace, Boolean.valueOf(fromLocal)});
                } else {
                    DownloadConfig.loadConfigs(context);
                }
            }
        });
    }

    /**
     * New values overwrite existing keys, but keys absent from the new map are never removed, so a
     * setting dropped remotely keeps its last stored value. Mode 4 is Context.MODE_MULTI_PROCESS,
     * and commit() writes synchronously. A non-String key or value makes a cast throw; the
     * exception is printed and the whole batch is lost because commit is never reached.
     */
    private static void loadConfigs(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15038")) {
            ipChange.ipc$dispatch("15038", new Object[]{context});
            return;
        }
        try {
            Map configs = OrangeConfig.getInstance().getConfigs("video_download_config");
            Logger2.debug("OrangeConfig Config " + configs);
            if (configs != null) {
                SharedPreferences.Editor edit = context.getSharedPreferences("video_download_config", 4).edit();
                for (Map.Entry entry : (Set<Map.Entry>) configs.entrySet()) {
                    Logger2.debug("OrangeConfig Config " + ((String) entry.getKey()) + ": " + ((String) entry.getValue()));
                    edit.putString((String) entry.getKey(), (String) entry.getValue());
                }
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUsingP2p(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15048")) {
            return ((Boolean) ipChange.ipc$dispatch("15048", new Object[]{context})).booleanValue();
        }
        return getBooleanConfig(context, "using_p2p", "true", "false");
    }

    public static boolean isAntiHijack(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14939")) {
            return ((Boolean) ipChange.ipc$dispatch("14939", new Object[]{context})).booleanValue();
        }
        return getBooleanConfig(context, "anti_hijack", "true", "false");
    }

    public static boolean isTryValidation(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15034")) {
            return ((Boolean) ipChange.ipc$dispatch("15034", new Object[]{context})).booleanValue();
        }
        return getBooleanConfig(context, "try_vali", "true", "false");
    }

    public static boolean isUsingConcurrent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15041")) {
            return ((Boolean) ipChange.ipc$dispatch("15041", new Object[]{context})).booleanValue();
        }
        return getBooleanConfig(context, "using_concurrent", "true", "false");
    }

    /**
     * A missing, empty or non-numeric value such as "abc" returns defaultValue; "8" returns 8.
     */
    public static int getConcurrentThreshold(Context context, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14990")) {
            return ((Integer) ipChange.ipc$dispatch("14990", new Object[]{context, Integer.valueOf(defaultValue)})).intValue();
        }
        String configString = getConfigString(context, "concurrent_threshold");
        if (TextUtils.isEmpty(configString)) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(configString).intValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isUsingPassport(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15053")) {
            return ((Boolean) ipChange.ipc$dispatch("15053", new Object[]{context})).booleanValue();
        }
        return getBooleanConfig(context, "using_passport", "true", "false");
    }

    /**
     * Example: isUsingP2p with no stored using_p2p reads "false", which does not equal "true", so
     * it returns false. isFixIncorrectFileSize has default "true", so it returns true when the key
     * is missing or the context is null.
     */
    static boolean getBooleanConfig(Context context, String key, String expected, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15021")) {
            return ((Boolean) ipChange.ipc$dispatch("15021", new Object[]{context, key, expected, defaultValue})).booleanValue();
        } else if (context != null) {
            return context.getSharedPreferences("video_download_config", 4).getString(key, defaultValue).equals(expected);
        } else {
            return defaultValue.equals(expected);
        }
    }

    public static String getConfigString(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14986")) {
            return (String) ipChange.ipc$dispatch("14986", new Object[]{context, key});
        } else if (context == null) {
            // An empty string stands for "not set", so callers cannot tell an explicit empty value
            // from a missing one.
            return "";
        } else {
            return context.getSharedPreferences("video_download_config", 4).getString(key, "");
        }
    }

    public static String getFourGScheduleRegion(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14988")) {
            return (String) ipChange.ipc$dispatch("14988", new Object[]{context});
        }
        // Needs a non-null context; a missing key yields a fixed default host.
        return context.getSharedPreferences("video_download_config", 4).getString("4g_schedule_region", "region.cdn.example");
    }

    public static boolean isFixIncorrectFileSize(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14980")) {
            return ((Boolean) ipChange.ipc$dispatch("14980", new Object[]{context})).booleanValue();
        }
        return getBooleanConfig(context, "fix_incorrect_file_size", "true", "true");
    }
}
