/*
 * Reads player feature switches and numeric tuning values from two remote config sources,
 * OrangeConfigProxy and ConfigFetcher, each addressed by a namespace and a key. Every method reads
 * its value again on each call; none of them stores the result. Boolean flags compare the returned
 * string with "1", or with "0" for the one inverted flag. Numeric getters parse the string and
 * substitute a fixed fallback when parsing fails. A few flags also require a device capability
 * check, and those checks run only after the config value allows it.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.RomUtil;
import com.youku.playerservice.data.StreamTypes;

/**
 * Application level configuration flags.
 */
public class PlayerConfigFlags {

    private static int cachedValue;
    private static final String OPTION_AVAILABLE = "1";
    private static final String OPTION_NOT_AVAILABLE = "0";

    public static boolean isFeedTsEnabled() {
        // equalsIgnoreCase and equals give the same result here, because the strings compared are
        // digits that have no case. Only the exact string "1" turns the flag on.
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("youku_hls_config",
                        "enable_feed_ts",
                        OPTION_NOT_AVAILABLE));
    }

    public static boolean isFeedH265Enabled() {
        // The config value is checked first, and && short-circuits, so the H.265 capability probe
        // runs only when the switch reads "1". Both conditions must hold.
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("youku_hls_config",
                        "feed_h265",
                        OPTION_NOT_AVAILABLE))
                && StreamTypes.isH265Supported();
    }

    public static boolean isFeedVerticalH265Enabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("youku_hls_config",
                        "feed_vertical_h265",
                        OPTION_NOT_AVAILABLE))
                && StreamTypes.isH265Supported();
    }

    /**
     * The default string is "200000", but a value that does not parse returns -1 instead, so
     * callers can receive a negative duration.
     */
    public static int getImpairmentDuration() {
        String value = OrangeConfigProxy.getInstance().getConfig("youku_vpm_config",
                "impairment_duration",
                "200000");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean isImpairmentTotalTimeFromKernelEnabled() {
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("youku_vpm_config",
                        "enable_impairment_total_time_from_kernel",
                        OPTION_NOT_AVAILABLE));
    }

    public static boolean isMultiUpsCacheEnabled() {
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("youku_player_config",
                        "multi_ups_cache",
                        OPTION_NOT_AVAILABLE));
    }

    public static int getUpsCacheExpire() {
        String value = OrangeConfigProxy.getInstance().getConfig("youku_player_config",
                "ups_cache_expire",
                "30");
        // The default applies twice: "30" is the config default, and 30 is also kept when parseInt
        // throws. A garbled value such as "3o" yields 30.
        int valueInt = 30;
        try {
            valueInt = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueInt;
    }

    /**
     * Parse failures fall back to 100, the same number as the config default.
     */
    public static int getMultiUpsCacheCount() {
        try {
            String cache_count = OrangeConfigProxy.getInstance().getConfig(
                    "youku_player_config", "multi_ups_cache_count", "100");
            return Integer.parseInt(cache_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 100;
    }

    /**
     * Uses the same key name as getMultiUpsCacheCount but reads it from the "minset_config"
     * namespace, with 200 as both the default and the parse fallback.
     */
    public static int getMinsetMultiUpsCacheCount() {
        try {
            String cache_count = OrangeConfigProxy.getInstance().getConfig(
                    "minset_config", "multi_ups_cache_count", "200");
            return Integer.parseInt(cache_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 200;
    }

    public static boolean isImpairmentActionForVodEnabled() {
        // Unlike the live variant below, the default argument here is "1".
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("youku_vpm_config",
                        "enable_impairment_action_for_vod",
                        OPTION_AVAILABLE));
    }

    public static boolean isImpairmentActionForLiveEnabled() {
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("youku_vpm_config",
                        "enable_impairment_action_for_live",
                        OPTION_NOT_AVAILABLE));
    }

    /**
     * The configured number is multiplied by 1024, so the default "500" gives 512000. A parse
     * failure returns 409600, which is based on 400 rather than the 500 default. Values above
     * 2097151 overflow int when multiplied.
     */
    public static int getPreloadSize() {
        String value = OrangeConfigProxy.getInstance().getConfig("minset_config",
                "preload_size",
                "500");
        int valueInt;
        try {
            valueInt = Integer.parseInt(value);
        } catch (Exception e) {
            return 400 * 1024;
        }
        return valueInt * 1024;
    }

    public static boolean isLocalStEnabled() {
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("youku_cache_config",
                        "enable_local_st",
                        OPTION_AVAILABLE));
    }

    public static boolean isSmartTileEnabled() {
        return OPTION_AVAILABLE.equalsIgnoreCase(
                OrangeConfigProxy.getInstance().getConfig("player_switch",
                        "enable_smart_tile",
                        OPTION_AVAILABLE));
    }

    public static boolean isZRealEnabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("z_real_config",
                        "z_real_enable",
                        OPTION_NOT_AVAILABLE));
    }

    public static boolean isSeiEnabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("player_switch",
                        "enable_sei",
                        OPTION_AVAILABLE));
    }

    public static boolean isAv1Enabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("player_switch",
                        "enable_av1",
                        OPTION_AVAILABLE));
    }

    public static boolean isHdr10Enabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("pp_hdr10",
                        "hdr10_ability",
                        OPTION_NOT_AVAILABLE));
    }

    public static boolean isAppPostProcessingDisabled() {
        // This is the only flag that tests for "0". With the default "-1", or with "1", or with
        // any other value, it returns false. Only an explicit "0" reports post-processing as
        // disabled.
        return OPTION_NOT_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("pp_hdr10",
                        "app_post_processing_enable",
                        "-1"));
    }

    public static int getMaxBitdepth() {
        // 8 is both the config default and the value kept when parsing fails. Parse errors are
        // swallowed without logging.
        int res = 8;
        try {
            res = Integer.parseInt(
                    OrangeConfigProxy.getInstance().getConfig("player_bitdepth_ability",
                            "max_bitdepth",
                            "8"));
        } catch (Exception e) {
            // ignore
        }
        return res;
    }

    public static boolean isSeiParserEnabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("post_process_sei_control",
                        "enable_sei_parser",
                        OPTION_AVAILABLE));
    }

    public static boolean isOnlineStreamtypeEnabled() {
        return OPTION_AVAILABLE.equals(
                OrangeConfigProxy.getInstance().getConfig("ups_player_config",
                        "online_streamtype",
                        OPTION_AVAILABLE));
    }

    public static boolean isPlaylogReadDisabled() {
        // This flag reads from ConfigFetcher instead of OrangeConfigProxy. A "1" here means
        // reading is disabled, so the sense is reversed from most flags in this file.
        return OPTION_AVAILABLE.equals(
                ConfigFetcher.getInstance().getConfig("player_read_playlog",
                        "disableRead",
                        OPTION_NOT_AVAILABLE));
    }

    public static boolean isRestoreCutAdPlayTimeEnabled() {
        return OPTION_AVAILABLE.equals(
                ConfigFetcher.getInstance().getConfig("player_read_playlog",
                        "restoreCutAdPlayTime",
                        OPTION_AVAILABLE));
    }

    public static boolean isAlixPlayerPoolVodEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("youku_alixplayerpool_config",
                        "key_enable_alixplayerpool_vod",
                        OPTION_AVAILABLE));
    }

    public static boolean isUpsMtopUnitEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("player_network_config",
                        "ups_mtop_unit",
                        OPTION_AVAILABLE));
    }

    public static boolean isBackStopEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("player_state_control",
                        "enable_back_stop",
                        OPTION_NOT_AVAILABLE));
    }
    /**
     * Returns a constant and reads no config.
     */
    public static boolean isDefaultEnabled() {
        return true;
    }

    @Deprecated
    public static boolean isLegacyAlwaysEnabled() {
        return true;
    }

    /**
     * The result is in whatever unit the config uses; the fallback is 120.
     */
    public static int getStopDelay() {
        String stop_delay = ConfigFetcher.getInstance()
                .getConfig("player_state_control",
                        "stop_delay", "120");
        // isDigitsOnly rejects signs and spaces, so "-5" or " 60" falls back to 120 without
        // calling parseInt. An empty string is rejected before that check.
        if (!TextUtils.isEmpty(stop_delay) && TextUtils.isDigitsOnly(stop_delay)) {
            return Integer.parseInt(stop_delay);
        }
        return 120;
    }

    /**
     * Unlike getStopDelay, there is no digits-only check, so a negative value such as "-1" parses
     * and is returned. Empty or unparsable values give 0.
     */
    public static int getPlayFirst() {
        String play_first = ConfigFetcher.getInstance()
                .getConfig("player_arouse_control",
                        "play_first", "0");
        if (!TextUtils.isEmpty(play_first)) {
            try {
                return Integer.parseInt(play_first);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static boolean isUpsWifiMacEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance().getConfig("player_new_core",
                "enable_ups_wifi_mac",
                OPTION_AVAILABLE));
    }

    public static boolean isSuperResolutionEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("player_superresolution_config",
                        "player_super_resolution_enable",
                        OPTION_NOT_AVAILABLE));
    }

    public static boolean isSuperResolutionHlsEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("player_superresolution_config",
                        "player_super_resolution_hls_enable",
                        OPTION_NOT_AVAILABLE));
    }

    /**
     * Private gate used only by isVivoMcvsSupported. The default argument is "1".
     */
    private static boolean isVivoMultichannelEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("youku_multichannel_config",
                        "enable_vivo_multichannel",
                        OPTION_AVAILABLE));
    }

    //查vivo多路声道支持与否,返回vivo_mcvs_support=0001表示支持
    public static boolean isVivoMcvsSupported(Context ctx){
        // The config gate is evaluated before the AudioManager query, so a disabled switch returns
        // false without touching ctx or the audio service.
        if (!isVivoMultichannelEnabled()) {
            return false;
        }
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // The reply must equal the whole string "vivo_mcvs_support=0001" exactly. The null check
        // covers a missing reply; any other text, including a different code after "=", returns
        // false.
        String mcvsStat = am.getParameters("vivo_mcvs_support");
        return mcvsStat != null && mcvsStat.equals("vivo_mcvs_support=0001");
    }

    public static boolean isVivoMultichannelSupported(Context ctx) {
        // The enum comparison with == runs first, so on non-matching manufacturers neither the
        // config read nor the AudioManager query happens.
        return RomUtil.getManufacture() == RomUtil.MANUFACTURE.MANUFACTURE_VIVO
                && isVivoMcvsSupported(ctx);
    }

    /**
     * This reads from the same namespace as the other two super-resolution flags, under its own
     * key. The default argument is "0".
     */
    public static boolean isSuperResolutionLogEnabled() {
        return OPTION_AVAILABLE.equals(ConfigFetcher.getInstance()
                .getConfig("player_superresolution_config",
                        "player_super_resolution_log_enable",
                        OPTION_NOT_AVAILABLE));
    }
}
