package com.youku.resource.utils;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;

/**
 * Performance A/B switches of the resource layer, read from the online config ("1" is on; the
 * black lists are comma-separated): simple layouts, the double-feed look and GIF images. All off
 * unless the config turns them on.
 */
public class AppPerfABUtils {
    private static final String NAMESPACE = "yk_resource_config";

    public static boolean isOpenSimpleLayout() {
        return "1".equals(ConfigProviderProxy.getConfig(NAMESPACE, "simple_layout_enabled", "0"));
    }

    /** True when the component type is in the simple-layout black list. */
    public static boolean isInSimpleLayoutBlackList(int type) {
        return inList(ConfigProviderProxy.getConfig(NAMESPACE, "simple_layout_black_list", ""), String.valueOf(type));
    }

    /** True when the page url contains an entry of the simple-layout page black list. */
    public static boolean isInSimpleLayoutPageBlackList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String list = ConfigProviderProxy.getConfig(NAMESPACE, "simple_layout_page_black_list", "");
        for (String page : list.split(",")) {
            if (!TextUtils.isEmpty(page.trim()) && url.contains(page.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUseDoubleFeedVisualOpti() {
        return "1".equals(ConfigProviderProxy.getConfig(NAMESPACE, "double_feed_visual_opti", "0"));
    }

    public static boolean isForbidGifImg() {
        return "1".equals(ConfigProviderProxy.getConfig(NAMESPACE, "forbid_gif_img", "0"));
    }

    private static boolean inList(String list, String value) {
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (value.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
