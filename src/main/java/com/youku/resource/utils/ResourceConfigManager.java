package com.youku.resource.utils;

import android.content.Context;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The colour tokens of the current theme, taken from the app's colour resources whose names
 * start with "ykn_" or "cb_": each is kept under its resource name (ykn_primary_info) and its
 * token name (ykn_primaryInfo). onConfigureChanged reloads them, e.g. after dark mode changed.
 */
public class ResourceConfigManager {
    private static final ResourceConfigManager INSTANCE = new ResourceConfigManager();

    private volatile Map<String, Integer> mColorMap;

    public static ResourceConfigManager getInstance() {
        return INSTANCE;
    }

    /** The token's colour; null when the theme has no such token. */
    public static Integer getColor(String token) {
        return getInstance().getColorMap().get(token);
    }

    public Map<String, Integer> getColorMap() {
        Map<String, Integer> colorMap = mColorMap;
        if (colorMap == null) {
            colorMap = load(AppInfoProvider2.getAppContext());
            mColorMap = colorMap;
        }
        return colorMap;
    }

    public Map<String, Object> getConfigMap() {
        return new HashMap<String, Object>(getColorMap());
    }

    /** The tokens as "#AARRGGBB" strings, for pages that style themselves. */
    public Map<String, String> getColorPalette() {
        Map<String, String> palette = new HashMap<>();
        for (Map.Entry<String, Integer> entry : getColorMap().entrySet()) {
            palette.put(entry.getKey(), String.format("#%08X", entry.getValue()));
        }
        return palette;
    }

    public void onConfigureChanged() {
        mColorMap = null;
    }

    private static Map<String, Integer> load(Context context) {
        Map<String, Integer> colorMap = new HashMap<>();
        if (context == null) {
            return colorMap;
        }
        try {
            Class<?> colorClass = Class.forName(context.getPackageName() + ".R$color");
            for (Field field : colorClass.getFields()) {
                String name = field.getName();
                if (!name.startsWith("ykn_") && !name.startsWith("cb_")) {
                    continue;
                }
                int color = context.getResources().getColor(field.getInt(null));
                colorMap.put(name, color);
                colorMap.put(tokenName(name), color);
            }
        } catch (Throwable e) {
            android.util.Log.e("ResourceConfigManager", "load colours failed: " + e);
        }
        return colorMap;
    }

    /** ykn_primary_info -> ykn_primaryInfo; the prefix keeps its underscore. */
    private static String tokenName(String name) {
        int prefixEnd = name.indexOf('_') + 1;
        StringBuilder builder = new StringBuilder(name.substring(0, prefixEnd));
        boolean upper = false;
        for (int i = prefixEnd; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '_') {
                upper = true;
            } else {
                builder.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return builder.toString();
    }
}
