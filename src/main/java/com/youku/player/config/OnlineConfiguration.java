/*
 * Collects online player settings, with one nested class per remote namespace named by
 * BindNamespace. Each field is tied to a key by BindValue, which may give a default as a string.
 * The outer object holds a status plus one instance per namespace, and androidx Keep marks the
 * classes and fields that code shrinking must not remove. Most values stay strings, so turning
 * them into numbers or flags is left to whoever reads them.
 */
package com.youku.player.config;

import androidx.annotation.Keep;

import com.youku.media.arch.instruments.binding.BindNamespace;
import com.youku.media.arch.instruments.binding.BindValue;

import java.io.Serializable;

@Keep
public class OnlineConfiguration implements Serializable {

    public String status;

    public PlayerConfig result;

    public AppFileDownloadDevice playerFileDevice;

    public AppFileDownload playerFile;

    public ScreenDetection screenDetection;

    public SubtitleConfig subtitleConfig;

    public MoreSubtitleConfig moreSubtitleConfig;

    public LivePlayerConfig livePlayerConfig;

    /**
     * Prints only the player_config group, through PlayerConfig.toString; status and the other
     * groups are left out.
     */
    @Override
    public String toString() {
        return "result:" + result;
    }

    // app's player namespace config
    // namespace: player_config
    @BindNamespace(name = "player_config")
    public static class PlayerConfig {
        //down Format
        @BindValue(key = "down_format", defaultValue = "0")
        public int downFormat;

        //buffer1
        @BindValue(key = "buffer1", defaultValue = "5")
        public int buffer1Level;

        //multi_linkage_buffer
        @BindValue(key = "multi_linkage_buffer")
        public String multiLinkageBuffer;

        //Sleep mode
        @BindValue(key = "sleep_mode")
        public String sleepMode;

        //Playback Speed
        @BindValue(key = "playback_speed", defaultValue = "1")
        public int playbackSpeed = 1;

        // 软硬解码
        @BindValue(key = "hard_decoding", defaultValue = "0")
        public int hardDecoding;

        // decode_resultion_FPS
        @BindValue(key = "decode_resultion_FPS")
        public String decodeResolutionFps;

        // decode_ability
        @BindValue(key = "decode_ability")
        public String decodeAbility;

        //decode  default to H265
        @BindValue(key = "decode", defaultValue = "H265")
        public String decode;

        //decode mode
        @BindValue(key = "decode_mode")
        public String decodeMode;

        /**
         * Unlike its neighbours it has no BindValue annotation, so it is tied to no namespace key.
         */
        public String extraConfig;

        @BindValue(key = "pw_enable")
        public String pwEnable;

        @BindValue(key = "pw_ver")
        public String pwVersion;

        @BindValue(key = "language")
        public String language;

        @BindValue(key = "region")
        public String region;

        /**
         * The default "false" is text, not a boolean, so readers compare strings; the same holds
         * for optionalPluginEnabled.
         */
        @BindValue(key = "resume_support", defaultValue = "false")
        public String resumeSupport;

        @BindValue(key = "optional_plugin_enabled", defaultValue = "false")
        public String optionalPluginEnabled;


        /**
         * Covers only the first ten bound fields; extraConfig, the pw settings, language, region
         * and the resume and plugin flags are left out.
         */
        @Override
        public String toString() {
            return "downFormat=" + downFormat +
                    " buffer1=" + buffer1Level +
                    " multi_linkage_buffer=" + multiLinkageBuffer +
                    " sleepMode=" + sleepMode +
                    " playBackSpeed=" + playbackSpeed +
                    " hardDecoding=" + hardDecoding +
                    " decode_resultion_FPS=" + decodeResolutionFps +
                    " decode_ability=" + decodeAbility +
                    " decode=" + decode +
                    " decode_mode=" + decodeMode;
        }
    }

    // app's player namespace config
    // namespace: app_file_download
    @BindNamespace(name = "app_file_download")
    public static class AppFileDownload {
        /**
         * Uses the same key as AppFileDownloadDevice; only the namespace, app_file_download or
         * app_file_download_device, tells the two lists apart.
         */
        @BindValue(key = "player_core_file_list")
        public String playerCoreFileList;

        @Override
        public String toString() {
            return "fileList=" + playerCoreFileList;
        }
    }

    // app's player namespace config
    // namespace: app_file_download_device
    @BindNamespace(name = "app_file_download_device")
    public static class AppFileDownloadDevice {
        @BindValue(key = "player_core_file_list")
        public String playerCoreFileList;

        @Override
        public String toString() {
            return "fileList=" + playerCoreFileList;
        }
    }

    /**
     * The detection window, frequency and mode are all kept as strings, bound from the
     * screendetection namespace.
     */
    @BindNamespace(name = "screendetection")
    public static class ScreenDetection {
        /**
         * The only field in this class without a BindValue key.
         */
        public String[] vidList;

        @BindValue(key = "detect_start")
        public String detectStart;

        @BindValue(key = "detect_end")
        public String detectEnd;

        @BindValue(key = "detect_frequency")
        public String detectFrequency;

        /**
         * mode is bound but not printed by toString.
         */
        @BindValue(key = "mode")
        public String mode;

        @Override
        public String toString() {
            return "vid_list=" + vidList + " detect_start=" + detectStart + " detect_end=" + detectEnd + " detect_frequency=" + detectFrequency;
        }
    }


    // app's player namespace config
    // namespace: subtitle_config
    @Keep
    @BindNamespace(name = "subtitle_config")
    public static class SubtitleConfig {

        /**
         * Defaults to the string "1"; like subtitle_font_pcdn's "2", it is never parsed to a
         * number here.
         */
        @Keep
        @BindValue(key = "enable_subtitle", defaultValue = "1")
        public String enable_subtitle;

        @Keep
        @BindValue(key = "blacklist")
        public String blacklist;

        @Keep
        @BindValue(key = "subtitle_font_pcdn", defaultValue = "2")
        public String subtitle_font_pcdn;

        //fonts : json string
        @Keep
        @BindValue(key = "fonts", defaultValue = "{\"MicrosoftYaHei\":{\"name\":\"微软雅黑\",\"url\":\"https://subtitles.example/75547dd2-b8ef-4cae-9332-bc45d82b336f-wryh.ttf\"},\"WenQuanYiMicroHei\":{\"name\":\"文泉驿微米黑\",\"url\":\"https://subtitles.example/42c9211b-c0ab-42e5-b105-987d5d97f588-wqywmh.ttf\"},\"FZHei-B01\":{\"name\":\"方正黑体_GBK\",\"url\":\"https://subtitles.example/0067092f-9cbf-41c1-bb24-4d13fe0c0797-fzht_GBK.ttf\"},\"FZDaHei-B02\":{\"name\":\"方正大黑_GBK\",\"url\":\"https://subtitles.example/717683ca-115d-42be-bb6a-46c0101ef5e6-fzdh_GBK.ttf\"},\"FZCuYuan-M03S\":{\"name\":\"方正粗圆简体\",\"url\":\"https://subtitles.example/d2ef9827-56c2-4503-8ef3-4409180c96b4-fzcyjt.ttf\"},\"FZShaoEr-M11S\":{\"name\":\"方正少儿简体\",\"url\":\"https://subtitles.example/c0a2f01e-50fd-4201-9e67-d7eede27c0d4-fzsrjt.ttf\"}}")
        public String fonts;
    }

    /**
     * The key repeats the namespace name more_subtitle_config and defaults to "1".
     */
    @BindNamespace(name = "more_subtitle_config")
    public static class MoreSubtitleConfig {
        @BindValue(key = "more_subtitle_config", defaultValue = "1")
        public String moreSubtitleConfigValue;
    }

    @BindNamespace(name = "live_player_config")
    public static class LivePlayerConfig {
        /**
         * Uses the same decode_mode key as PlayerConfig.decodeMode, but in live_player_config and
         * with a default of "HW", where PlayerConfig's field has none.
         */
        @BindValue(key = "decode_mode", defaultValue = "HW")
        public String decodeMode;
    }
}
