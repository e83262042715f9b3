/*
 * Answers image-preload questions from a lazily fetched string map for one config namespace, held
 * by a single lazily created instance. getConfig loads the map on first use. If no map is
 * available, it caches an empty map and registers a listener whose callback replaces the map when
 * that namespace updates. The three flag fields cache their first decision, so later map updates
 * do not change them.
 */
package com.youku.arch.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.e_2;

import java.util.HashMap;
import java.util.Map;

public class PreloadConfig {

    /**
     * -1 means not yet read; after the first read the field holds 1 or 0.
     */
    private int preloadPicEnabled = -1; // 是否启动图片预加载
    private float discoverCoverScale = -1; // 探索页封面缩放比例
    private int preloadDoubleFeedPicEnabled = -1; // 是否启动双列图片预加载

    @SuppressWarnings("FieldCanBeLocal")
    private OConfigListener listener;
    @Nullable
    private Map<String, String> configs;

    public static PreloadConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final PreloadConfig INSTANCE = new PreloadConfig();
    }

    /**
     * 是否启动预加载
     */
    public boolean shouldPreloadPic(final int layoutType) {
        // Layout types outside this fixed set return false without touching the config.
        if (layoutType != 12200 &&
                layoutType != 12201 &&
                layoutType != 12202 &&
                layoutType != 12008 &&
                layoutType != 12009 &&
                layoutType != 12010 &&
                layoutType != 12276 &&
                layoutType != 12287) {
            return false;
        }
        if (preloadPicEnabled < 0) {
            // A missing or empty key falls back to "1", so preloading stays on unless the stored
            // value is something other than "1".
            preloadPicEnabled = "1".equals(getConfig("enablePreloadPic", "1")) ? 1 : 0;
        }
        return preloadPicEnabled == 1;
    }

    /**
     * 获取探索页封面缩放比例（默认为0.67）
     */
    public float getDiscoverCoverScale() {
        // Values at or below zero trigger a re-read, so a configured zero or negative scale is
        // parsed again on every call. An unparsable value yields 1, which is then cached.
        if (discoverCoverScale <= 0) {
            try {
                discoverCoverScale = Float.parseFloat(getConfig("discoverCoverScale", "0.67"));
            } catch (Exception e) {
                discoverCoverScale = 1f;
            }
        }
        return discoverCoverScale;
    }

    public boolean shouldPreloadDoubleFeedPic(final int layoutType) {
        // Unlike shouldPreloadPic, the allowed types here can be widened at runtime through the
        // enablePreloadPicTypes key.
        if (!isPreloadPicType(layoutType)) {
            return false;
        }
        if (preloadDoubleFeedPicEnabled < 0) {
            preloadDoubleFeedPicEnabled = "1".equals(getConfig("enablePreloadDoubleFeedPic", "1")) ? 1 : 0;
        }
        return preloadDoubleFeedPicEnabled == 1;
    }


    private boolean isPreloadPicType(final int layoutType) {
        if (layoutType == 12077 || layoutType == 12239 || layoutType == 12240) {
            return true;
        }
        final String configType = getConfig("enablePreloadPicTypes");
        if (!TextUtils.isEmpty(configType)) {
            // A plain substring test on the configured text, so no list separator format is
            // enforced.
            return configType.contains(String.valueOf(layoutType));
        }
        return false;
    }

    public String getConfig(final String key) {
        return getConfig(key, null);
    }

    public String getConfig(final String key, final String defaultValue) {
        if (configs == null) {
            Map<String, String> map = e_2.a().getConfigs("one_component_orange_config");
            if (map != null) {
                configs = map;
            } else {
                // The empty map is cached so lookups return their defaults until the listener
                // delivers real values.
                configs = new HashMap<>();
                e_2.a().a(new String[]{"one_component_orange_config"}, getListener(), false);
            }
        }

        final String result = configs.get(key);
        // Empty values are treated like missing ones and give the default.
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

    private OConfigListener getListener() {
        if (listener == null) {
            listener = new OConfigListener() {
                @Override
                public void onConfigUpdate(final String namespace, final Map<String, String> config) {
                    // Updates for other namespaces, and null maps, leave the cached map unchanged.
                    if ("one_component_orange_config".equals(namespace)) {
                        if (config != null) {
                            configs = config;
                        }
                    }
                    e_2.a().a(new String[]{"one_component_orange_config"}, this);
                }
            };
        }
        return listener;
    }
}
