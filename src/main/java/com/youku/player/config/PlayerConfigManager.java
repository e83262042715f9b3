/*
 * Builds one OnlineConfiguration on the first getConfig call and keeps it for the life of the
 * process. load reads every section from ConfigFetcher with per-key defaults. getPlayerConfig and
 * getRemoteConfig return that same object. The H.265 failure count is stored through
 * PreferenceUtils under a single key, so it outlives restarts. markH265InitFailed adds one to it,
 * and resetH265State or markH265Success sets it back to 0.
 */
package com.youku.player.config;

import android.text.TextUtils;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.PreferenceUtils;

/**
 * The player's remote configuration (OnlineConfiguration, read once from the config service with
 * the defaults its sections declare) and the device's H.265 failure record.
 */
public class PlayerConfigManager {
    private static final PlayerConfigManager sInstance = new PlayerConfigManager();
    private static final String KEY_H265_ERROR_COUNT = "player_h265_error_count";

    /**
     * Volatile, so a thread that sees it non-null also sees the fully built configuration; it is
     * null only until the first getConfig.
     */
    private volatile OnlineConfiguration mConfig;

    public static PlayerConfigManager getInstance() {
        return sInstance;
    }

    public OnlineConfiguration getConfig() {
        // Copying the field to a local keeps the fast path to a single volatile read.
        OnlineConfiguration config = mConfig;
        if (config == null) {
            // The second check under the lock makes two threads that arrive together call load
            // only once; the field is never cleared, so later remote changes are not read.
            synchronized (this) {
                if (mConfig == null) {
                    mConfig = load();
                }
                config = mConfig;
            }
        }
        return config;
    }

    public OnlineConfiguration getPlayerConfig() {
        return getConfig();
    }

    public OnlineConfiguration getRemoteConfig() {
        return getConfig();
    }

    /** H.265 init failures since the last H.265 play that started. */
    public int getH265ErrorCount() {
        return PreferenceUtils.getPreferenceInt(KEY_H265_ERROR_COUNT, 0);
    }

    public void markH265InitFailed() {
        // Reads the stored count and writes it back plus one; a stored 2 becomes 3.
        PreferenceUtils.savePreference(KEY_H265_ERROR_COUNT, getH265ErrorCount() + 1);
    }

    /** A play started: the failures recorded before it no longer count. */
    public void resetH265State() {
        // Skips the preference write when the count is already 0.
        if (getH265ErrorCount() != 0) {
            PreferenceUtils.savePreference(KEY_H265_ERROR_COUNT, 0);
        }
    }

    public void markH265Success() {
        resetH265State();
    }

    private static OnlineConfiguration load() {
        OnlineConfiguration config = new OnlineConfiguration();

        OnlineConfiguration.PlayerConfig result = new OnlineConfiguration.PlayerConfig();
        // Numeric keys go through getInt, so a missing or unparsable down_format gives 0 and a
        // missing buffer1 gives 5.
        result.downFormat = getInt("player_config", "down_format", 0);
        result.buffer1Level = getInt("player_config", "buffer1", 5);
        result.multiLinkageBuffer = get("player_config", "multi_linkage_buffer", null);
        result.sleepMode = get("player_config", "sleep_mode", null);
        result.playbackSpeed = getInt("player_config", "playback_speed", 1);
        result.hardDecoding = getInt("player_config", "hard_decoding", 0);
        result.decodeResolutionFps = get("player_config", "decode_resultion_FPS", null);
        result.decodeAbility = get("player_config", "decode_ability", null);
        // String defaults are passed on to ConfigFetcher: decode falls back to "H265", and
        // resume_support and optional_plugin_enabled fall back to "false".
        result.decode = get("player_config", "decode", "H265");
        result.decodeMode = get("player_config", "decode_mode", null);
        result.pwEnable = get("player_config", "pw_enable", null);
        result.pwVersion = get("player_config", "pw_ver", null);
        result.language = get("player_config", "language", null);
        result.region = get("player_config", "region", null);
        result.resumeSupport = get("player_config", "resume_support", "false");
        result.optionalPluginEnabled = get("player_config", "optional_plugin_enabled", "false");
        config.result = result;

        config.playerFile = new OnlineConfiguration.AppFileDownload();
        // Two sections carry the same key, one for the app and one for the device.
        config.playerFile.playerCoreFileList = get("app_file_download", "player_core_file_list", null);
        config.playerFileDevice = new OnlineConfiguration.AppFileDownloadDevice();
        config.playerFileDevice.playerCoreFileList = get("app_file_download_device", "player_core_file_list", null);

        OnlineConfiguration.ScreenDetection detection = new OnlineConfiguration.ScreenDetection();
        String vids = get("screendetection", "vid_list", null);
        // An empty or missing list gives a zero-length array, not null; "v1,v2" gives two ids, and
        // String.split drops trailing empty entries, so "v1," gives one.
        detection.vidList = TextUtils.isEmpty(vids) ? new String[0] : vids.split(",");
        detection.detectStart = get("screendetection", "detect_start", null);
        detection.detectEnd = get("screendetection", "detect_end", null);
        detection.detectFrequency = get("screendetection", "detect_frequency", null);
        detection.mode = get("screendetection", "mode", null);
        config.screenDetection = detection;

        OnlineConfiguration.SubtitleConfig subtitle = new OnlineConfiguration.SubtitleConfig();
        subtitle.enable_subtitle = get("subtitle_config", "enable_subtitle", "1");
        subtitle.blacklist = get("subtitle_config", "blacklist", null);
        subtitle.subtitle_font_pcdn = get("subtitle_config", "subtitle_font_pcdn", "2");
        subtitle.fonts = get("subtitle_config", "fonts", null);
        config.subtitleConfig = subtitle;

        config.moreSubtitleConfig = new OnlineConfiguration.MoreSubtitleConfig();
        config.moreSubtitleConfig.moreSubtitleConfigValue = get("more_subtitle_config", "more_subtitle_config", "1");

        config.livePlayerConfig = new OnlineConfiguration.LivePlayerConfig();
        // Live play defaults to "HW" here, while on-demand decode_mode defaults to null.
        config.livePlayerConfig.decodeMode = get("live_player_config", "decode_mode", "HW");
        return config;
    }

    private static String get(String namespace, String key, String defaultValue) {
        // The default goes into the ConfigFetcher call, which decides what comes back for a
        // missing key.
        return ConfigFetcher.getInstance().getConfig(namespace, key, defaultValue);
    }

    private static int getInt(String namespace, String key, int defaultValue) {
        // Asking with a null default makes an absent key and an unparsable value both end in
        // defaultValue; " 8 " is trimmed to 8, while "8x" gives the default.
        String value = get(namespace, key, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }
}
