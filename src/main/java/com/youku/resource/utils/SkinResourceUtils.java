/*
 * Reads skin-dependent values and the sizes and colors of the top tab bar. Skin values come from
 * JSON files under the skin manager's current skin path. Text sizes switch to font tokens in car
 * or elder mode and otherwise use dimension resources. Colors come from ResourceConfigManager or
 * from fixed ARGB values.
 */
package com.youku.resource.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.responsive.util.DeviceUtil;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.skinmanager.SkinManagerProvider;
import com.youku.skinmanager.util.SkinUtils;
import com.youku.token.FontStrategyTokenManager;
import com.dalroria.android.R;

/**
 * 根据皮肤配置读取资源的方法
 */
public class SkinResourceUtils {
    public static String getSkinFilePath(String path, String fileName) {
        // Plain concatenation: skin path P with "/home/" and "home.json" gives P +
        // "/home/home.json". With no skin set the result is an empty string.
        return TextUtils.isEmpty(SkinManagerProvider.getSkinManager().getSkinPath()) ? "" : SkinManagerProvider.getSkinManager().getSkinPath() + path + fileName;
    }

    public static String getHomeValue(String part) {
        return readJsonValue("/home/", "home.json", part);
    }

    public static String readJsonValue(String path, String fileName, String part) {
        String json = SkinUtils.getJson(getSkinFilePath(path, fileName));

        try {
            // Empty content skips parsing and returns an empty string.
            if (!TextUtils.isEmpty(json)) {
                JSONObject colorObj = JSON.parseObject(json);
                // Returns null when the file parses but has no such key, while a parse error gives
                // an empty string.
                return colorObj.getString(part);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getTopTabbarTextSize(Context context) {
        // Car and elder modes use the font strategy token instead of the dimension resource; 0
        // means no token manager is available.
        if (DeviceUtil.isCarMode() || DesignateModeProviderProxy.isElderMode(context)) {
            if (FontStrategyTokenManager.getInstance() != null) {
                return FontStrategyTokenManager.getInstance().getToken(context, "top_tabbar_text");
            }
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(R.dimen.top_tabbar_text);
    }

    public static int getTopTabbarHighlightSize(Context context) {
        if (DeviceUtil.isCarMode() || DesignateModeProviderProxy.isElderMode(context)) {
            if (FontStrategyTokenManager.getInstance() != null) {
                return FontStrategyTokenManager.getInstance().getToken(context, "top_tabbar_highlight");
            }
            return 0;
        }
        return (int) context.getResources().getDimensionPixelOffset(R.dimen.top_tabbar_highlight);
    }

    public static int getPrimarySelectedColor() {
        // The config map must hold an Integer under "ykn_primary_selected", because the cast
        // unboxes it and a missing entry throws.
        return (Integer) ResourceConfigManager.getInstance().getConfigMap().get("ykn_primary_selected");
    }

    public static int getPrimaryUnselectedColor() {
        // Tablets use the tertiary info color for unselected items instead of the phone color.
        if (DeviceInfoProvider.isPad()) {
            return ResourceConfigManager.getColor("ykn_tertiaryInfo");
        } else {
            return ResourceConfigManager.getColor("ykn_primary_unselected");
        }
    }

    public static int getTabIndicatorColor() {
        return 0xFF5CC0FF;
    }

    public static int getDarkBackgroundColor() {
        return 0xFF37E8FF;
    }

    public static int getSecondaryColor() {
        return 0xFFF586FF;
    }
}
