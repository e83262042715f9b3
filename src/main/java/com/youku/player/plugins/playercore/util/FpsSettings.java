/*
 * Frame-rate and quality-setting helpers. A user's maximum fps is stored under "max_fps" in the
 * private "axp_fps_setting" preferences. The highest fps a video supports is derived from its
 * client-ability JSON. Setting titles, descriptions and a short-side threshold are read from
 * remote config, with built-in defaults. saveMaxFps writes the key that getSavedMaxFps and
 * getMaxFps read back.
 */
package com.youku.player.plugins.playercore.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.toolkit.util.ParseUtils;

public class FpsSettings {
    private static transient IpChange $ipChange;

    /**
     * apply() writes asynchronously, so a read straight after may still return the value held in
     * memory rather than the value on disk.
     */
    public static void saveMaxFps(Context context, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7129")) {
            change.ipc$dispatch("7129", new Object[]{context, i});
            return;
        }
        context.getSharedPreferences("axp_fps_setting", 0).edit().putInt("max_fps", i).apply();
    }

    /**
     * The second argument is returned when nothing has been saved.
     */
    public static int getSavedMaxFps(Context context, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7124")) {
            return (Integer) change.ipc$dispatch("7124", new Object[]{context, i});
        }
        return context.getSharedPreferences("axp_fps_setting", 0).getInt("max_fps", i);
    }

    /**
     * Starts at 25. fps120 is checked after fps60, so it wins: both flags at 1 give 120, only
     * fps60 gives 60, and missing flags or any other value give 25. A null anywhere along the
     * chain from playInfo to the client ability also gives 25.
     */
    public static int computeMaxFps(Context context, PlayInfo playInfo) {
        int i;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7097")) {
            return (Integer) change.ipc$dispatch("7097", new Object[]{context, playInfo});
        }
        if (playInfo == null || playInfo.getPlayInfoResult() == null || playInfo.getPlayInfoResult().getVideoInfo() == null || playInfo.getPlayInfoResult().getVideoInfo().getClientAbility() == null) {
            i = 25;
        } else {
            JSONObject clientAbility = playInfo.getPlayInfoResult().getVideoInfo().getClientAbility();
            i = 25;
            Integer integer = clientAbility.getInteger("fps60");
            if (integer != null && integer.intValue() == 1) {
                i = 60;
            }
            Integer integer2 = clientAbility.getInteger("fps120");
            if (integer2 != null && integer2.intValue() == 1) {
                i = 120;
            }
        }
        return i;
    }

    public static int getMaxFps(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7092")) {
            return (Integer) change.ipc$dispatch("7092", new Object[]{context});
        }
        // -1 tells the caller that no maximum fps has been saved.
        return getSavedMaxFps(context, -1);
    }

    public static String getFpsSettingTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7088")) {
            return (String) change.ipc$dispatch("7088", new Object[0]);
        }
        // The built-in text is used when the config has no value for the key.
        return ConfigFetcher.getInstance().getConfig("quality_setting_config", "FPSSettingTitle", "优先高帧播放");
    }

    public static String getFpsSettingDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7073")) {
            return (String) change.ipc$dispatch("7073", new Object[0]);
        }
        return ConfigFetcher.getInstance().getConfig("quality_setting_config", "FPSSettingTitle", "开启后，帧享影音优先高帧率播放，带来鲜活逼真的临场感");
    }

    public static String getSrModeTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7115")) {
            return (String) change.ipc$dispatch("7115", new Object[0]);
        }
        return ConfigFetcher.getInstance().getConfig("quality_setting_config", "SRModeTitle", "画质增强");
    }

    public static String getSrModeDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7111")) {
            return (String) change.ipc$dispatch("7111", new Object[0]);
        }
        return ConfigFetcher.getInstance().getConfig("quality_setting_config", "SRModeSubtitle", "开启后提升480档位画质，无额外流量消耗，轻微增加耗电");
    }

    public static int getSdrPlusMinShortSide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7118")) {
            return (Integer) change.ipc$dispatch("7118", new Object[0]);
        }
        // 536 is both the config default and the fallback passed to ParseUtils.parseInt.
        return ParseUtils.parseInt(ConfigFetcher.getInstance().getConfig("quality_setting_config", "sdrPlusMinShortSide", "536"), 536);
    }
}
