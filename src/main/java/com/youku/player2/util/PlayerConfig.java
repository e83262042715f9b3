/*
 * Reads player switches and numeric settings from remote config services (OrangeConfig,
 * OrangeConfigProxy, ConfigFetcher), passing each read a hard-coded default for when the key is
 * missing. Every method first asks AndroidInstantRuntime whether $ipChange supports its key; if so
 * it returns the ipc$dispatch result and skips the config read. Boolean switches follow two rules:
 * some treat any value other than "0" as on, others need "1". Only getMinVideoCacheInterval keeps
 * state, storing its computed milliseconds in cacheIntervalMs so later calls skip the config
 * lookup.
 */
package com.youku.player2.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.OrangeConfigProxy;

public class PlayerConfig {
    /**
     * Shared dispatcher checked at the start of each method below; while it does not support a
     * method's key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * P2P播放开关，默认开启
     */
    public static boolean isP2pPlayEnabled() {
        IpChange ipChange = $ipChange;
        // Any value other than "0" enables P2P, so an unexpected value such as "yes" or "" also
        // counts as on.
        return !AndroidInstantRuntime.support(ipChange, "31802") ? !"0".equals(OrangeConfig.getInstance().getConfig("feed_play_config", "feed_enable_p2p_play", "1")) : ((Boolean) ipChange.ipc$dispatch("31802", new Object[0])).booleanValue();
    }

    /**
     * P2P缓存开关，默认关闭
     */
    public static boolean isP2pCacheEnabled() {
        IpChange ipChange = $ipChange;
        // Same "not 0" rule as isP2pPlayEnabled, but the default "0" means a missing key leaves
        // caching off.
        return !AndroidInstantRuntime.support(ipChange, "31800") ? !"0".equals(OrangeConfig.getInstance().getConfig("feed_play_config", "feed_enable_p2p_cache", "0")) : ((Boolean) ipChange.ipc$dispatch("31800", new Object[0])).booleanValue();
    }

    /**
     * ups cache 失效时间，默认30
     */
    public static int getUpsCacheExpire() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31771")) {
            return ((Integer) ipChange.ipc$dispatch("31771", new Object[0])).intValue();
        }
        // Kept when parsing fails: a value like "30s" throws NumberFormatException, is caught, and
        // 30 is returned.
        int expire = 30;
        String config = OrangeConfigProxy.getInstance().getConfig("minset_config", "ups_cache_expire", "30");
        try {
            expire = Integer.parseInt(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expire;
    }

    /**
     * 异常检测模式，默认4
     */
    public static int getAbnormalDetectMode(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31767")) {
            return ((Integer) ipChange.ipc$dispatch("31767", new Object[]{context})).intValue();
        }
        // Default returned when the configured value cannot be parsed as an int.
        int mode = 4;
        try {
            mode = Integer.valueOf(OrangeConfig.getInstance().getConfig("youku_abnormal_detect_config", "mode", "4")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 异常检测间隔，默认125
     */
    public static int getAbnormalDetectInterval(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31765")) {
            return ((Integer) ipChange.ipc$dispatch("31765", new Object[]{context})).intValue();
        }
        // Same fallback pattern as getAbnormalDetectMode: 125 survives any parse failure.
        int interval = 125;
        try {
            interval = Integer.valueOf(OrangeConfig.getInstance().getConfig("youku_abnormal_detect_config", "interval", "125")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interval;
    }

    /**
     * 流量使用上报开关，默认开启
     */
    public static boolean isDataUsageReportEnabled() {
        IpChange ipChange = $ipChange;
        // Case-insensitive match on "1"; "0", "true" or any other value disables the report.
        return !AndroidInstantRuntime.support(ipChange, "31740") ? "1".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("youku_player_config", "enable_datausage_report", "1")) : ((Boolean) ipChange.ipc$dispatch("31740", new Object[0])).booleanValue();
    }

    /**
     * P2P重试开关，默认关闭
     */
    public static boolean isP2pRetryEnabled() {
        IpChange ipChange = $ipChange;
        // Needs exactly "1"; the default "0" keeps retry off.
        return !AndroidInstantRuntime.support(ipChange, "31759") ? "1".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("player_switch", "enable_p2p_retry", "0")) : ((Boolean) ipChange.ipc$dispatch("31759", new Object[0])).booleanValue();
    }

    /**
     * ykstream 版本是否为2，feed 模式读取单独的配置项
     */
    public static boolean isYkStreamVersion2(boolean isFeedMode) {
        IpChange ipChange = $ipChange;
        // isFeedMode chooses between two keys in the same namespace; only the value "2" returns
        // true, so the default "0" gives false in both modes.
        return !AndroidInstantRuntime.support(ipChange, "31744") ? "2".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("player_new_core", isFeedMode ? "ykstream_version_feed" : "ykstream_version", "0")) : ((Boolean) ipChange.ipc$dispatch("31744", new Object[]{Boolean.valueOf(isFeedMode)})).booleanValue();
    }

    /**
     * 播放器缩放手势总开关，默认开启
     */
    public static boolean isPlayerZoomGestureEnabled() {
        IpChange ipChange = $ipChange;
        // Requires "1" exactly; any other value turns the zoom gesture off.
        return !AndroidInstantRuntime.support(ipChange, "31806") ? "1".equals(OrangeConfig.getInstance().getConfig("player_zoom_config", "player_zoom_gesture_enable", "1")) : ((Boolean) ipChange.ipc$dispatch("31806", new Object[0])).booleanValue();
    }

    /**
     * 配置中包含该值时开启中插视频磁盘缓存
     */
    public static boolean isMinVideoDiskCacheEnabled(String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31755")) {
            return ((Boolean) ipChange.ipc$dispatch("31755", new Object[]{showId})).booleanValue();
        }
        // Checked before the lookup because contains("") is true for every string, which would
        // enable caching for any config.
        if (TextUtils.isEmpty(showId)) {
            return false;
        }
        // Matching is by substring, not by list entry: with config "123,45", showId "12" also
        // returns true.
        String config = OrangeConfig.getInstance().getConfig("middle_play_config", "enableMinVideoDiskCache", "1.1");
        if (!TextUtils.isEmpty(config)) {
            return config.contains(showId);
        }
        return false;
    }

    /**
     * 配置中包含该值时开启中插视频缓存检查
     */
    public static boolean isMinVideoCacheCheckEnabled(String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31752")) {
            return ((Boolean) ipChange.ipc$dispatch("31752", new Object[]{showId})).booleanValue();
        }
        // Same empty-id guard and substring match as isMinVideoDiskCacheEnabled, on a separate
        // key.
        if (TextUtils.isEmpty(showId)) {
            return false;
        }
        String config = OrangeConfig.getInstance().getConfig("middle_play_config", "enableMinVideoCacheCheck", "1.1");
        if (!TextUtils.isEmpty(config)) {
            return config.contains(showId);
        }
        return false;
    }

    /**
     * 获取中插视频缓存间隔（毫秒）
     */
    public static long getMinVideoCacheInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31773")) {
            return ((Long) ipChange.ipc$dispatch("31773", new Object[0])).longValue();
        }
        // A positive cached value is returned as is; the -1 start value sends the first call on to
        // read config.
        long cached = cacheIntervalMs;
        if (cached > 0) {
            return cached;
        }
        // Configured in minutes, converted to milliseconds below.
        String config = OrangeConfig.getInstance().getConfig("middle_play_config", "minVideoCacheInterval", "20");
        int minutes = 20;
        if (!TextUtils.isEmpty(config)) {
            try {
                minutes = Integer.parseInt(config);
            } catch (Exception e) {
            }
        }
        // "20" gives 20 * 60000 = 1,200,000 ms. The product is computed in int, so values above
        // 35791 minutes overflow; a zero, negative or overflowed result is not positive and makes
        // every call reread config.
        cacheIntervalMs = minutes * 60000;
        return cacheIntervalMs;
    }

    /**
     * PUGV 302开关，默认关闭
     */
    public static boolean isPugv302Enabled() {
        IpChange ipChange = $ipChange;
        // Any value except "0" enables; the default "0" keeps it off.
        return !AndroidInstantRuntime.support(ipChange, "31761") ? !"0".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_pugv_302", "0")) : ((Boolean) ipChange.ipc$dispatch("31761", new Object[0])).booleanValue();
    }

    /**
     * 4G 302开关，默认开启
     */
    public static boolean is4g302Enabled() {
        IpChange ipChange = $ipChange;
        // Default "1" keeps it on unless config sets exactly "0".
        return !AndroidInstantRuntime.support(ipChange, "31733") ? !"0".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_4g_302", "1")) : ((Boolean) ipChange.ipc$dispatch("31733", new Object[0])).booleanValue();
    }

    /**
     * 是否禁用PUGV广告，默认禁用
     */
    public static boolean isPugvAdDisabled() {
        IpChange ipChange = $ipChange;
        // Returns true only for "1", so with no config the ads stay disabled.
        return !AndroidInstantRuntime.support(ipChange, "31731") ? "1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "disable_pugv_ad", "1")) : ((Boolean) ipChange.ipc$dispatch("31731", new Object[0])).booleanValue();
    }

    /**
     * 小视频VV开关，默认开启
     */
    public static boolean isSmallVideoVvEnabled() {
        IpChange ipChange = $ipChange;
        // Requires "1"; the default "1" keeps it on.
        return !AndroidInstantRuntime.support(ipChange, "31809") ? "1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "use_small_video_vv", "1")) : ((Boolean) ipChange.ipc$dispatch("31809", new Object[0])).booleanValue();
    }

    /**
     * Milliseconds cache for getMinVideoCacheInterval; it stays unset while it is zero or
     * negative.
     */
    private static long cacheIntervalMs = -1;
}
