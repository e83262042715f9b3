/*
 * Static accessors for subtitle preferences kept in SharedPreferences. Font-size mode uses a
 * separate file in elder mode, while language code and animation share the normal file. Per-id
 * on/off flags live in the static LRU cache enableCache. That cache is mirrored as a JSON array of
 * {playId, enable} in an enable file chosen by elder mode. Both the read and write paths reload
 * the cache whenever the current elder mode differs from enableCacheElderMode, so the flags for
 * each mode stay apart. The remaining helpers turn the feature flag, the app mode and the client
 * type into values for callers.
 */
package com.youku.player.plugins.subtitle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.middlewareservice.provider.youku.mode.ElderModeProviderProxy;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.axp.utils.ApsUtil;
import com.youku.playerservice.axp.utils.ClientType;
import com.yc.sdk.util.SystemPropertyReader;

import java.util.Map;

public class SubtitleSettings {

    /**
     * Filled from preferences on first use and refilled when elder mode changes. Holds at most 50
     * ids and evicts the least recently used.
     */
    private static LruCache<String, Boolean> enableCache;

    /**
     * Elder mode state that enableCache was loaded for.
     */
    private static boolean enableCacheElderMode;

    public static int getFontSizeMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                ElderModeProviderProxy.isElderMode() ? "axp_subtitle_plugin_config_elder" : "axp_subtitle_plugin_config",
                Context.MODE_PRIVATE);
        // Defaults to mode 2, which FontSizeConfig sizes by device type.
        return sp.getInt("font_size_mode", 2);
    }

    public static void setFontSizeMode(Context context, int fontSizeMode) {
        SharedPreferences sp = context.getSharedPreferences(
                ElderModeProviderProxy.isElderMode() ? "axp_subtitle_plugin_config_elder" : "axp_subtitle_plugin_config",
                Context.MODE_PRIVATE);
        sp.edit().putInt("font_size_mode", fontSizeMode).apply();
    }

    public static String getLangCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("axp_subtitle_plugin_config",
                Context.MODE_PRIVATE);
        return sp.getString("lang_code", null);
    }

    public static void setLangCode(Context context, String langCode) {
        SharedPreferences sp = context.getSharedPreferences("axp_subtitle_plugin_config",
                Context.MODE_PRIVATE);
        sp.edit().putString("lang_code", langCode).apply();
    }

    public static void setPlayEnabled(Context context, boolean enable, String id) {
        boolean elderMode = ElderModeProviderProxy.isElderMode();
        // Switching elder mode discards the in-memory flags and loads the other mode's file, so
        // the put below is saved to the matching file.
        if (enableCache == null || enableCacheElderMode != elderMode) {
            enableCache = loadEnableCache(context);
            enableCacheElderMode = elderMode;
        }
        // A null result means no data was stored or parsing failed. The cache then starts empty,
        // and the next save overwrites the stored array.
        if (enableCache == null) {
            enableCache = new LruCache<>(50);
        }
        enableCache.put(id, enable);
        // The whole cache is rewritten on each change, not just the new entry.
        saveEnableCache(context, enableCache);
    }

    private static LruCache<String, Boolean> loadEnableCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                ElderModeProviderProxy.isElderMode() ? "axp_subtitle_enable_config_elder" : "axp_subtitle_enable_config",
                Context.MODE_PRIVATE);
        String jsonArrayString = sp.getString("jsonArray", null);
        // Missing or empty text returns null, which callers treat as having no stored flags.
        if (!TextUtils.isEmpty(jsonArrayString)) {
            return parseEnableCache(jsonArrayString);
        }
        return null;
    }

    private static void saveEnableCache(Context context, LruCache<String, Boolean> enableCache) {
        JSONArray jsonArray = toJsonArray(enableCache);
        // An empty or failed conversion writes nothing, leaving the earlier stored array in place.
        if (jsonArray != null && !jsonArray.isEmpty()) {
            SharedPreferences sp = context.getSharedPreferences(
                    ElderModeProviderProxy.isElderMode() ? "axp_subtitle_enable_config_elder" : "axp_subtitle_enable_config",
                    Context.MODE_PRIVATE);
            sp.edit().putString("jsonArray", jsonArray.toString()).apply();
        }
    }

    private static LruCache<String, Boolean> parseEnableCache(String jsonArrayString) {
        try {
            JSONArray array = JSON.parseArray(jsonArrayString);
            LruCache<String, Boolean> enableCache = new LruCache<>(50);
            // Entries are put in array order, so the last ones become the most recent. With more
            // than 50 entries, only the last 50 are kept.
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // An element without playId or enable gives a null key or value, which
                // LruCache.put rejects by throwing. The catch then drops the whole stored list.
                enableCache.put(jsonObject.getString("playId"), jsonObject.getBoolean("enable"));
            }
            return enableCache;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONArray toJsonArray(LruCache<String, Boolean> enableCache) {
        try {
            JSONArray jsonArray = new JSONArray();
            // snapshot() is ordered from least to most recently used, so saving and reparsing
            // keeps the recency order.
            Map<String, Boolean> snapshot = enableCache.snapshot();
            for (Map.Entry<String, Boolean> entry : snapshot.entrySet()) {
                String playId = entry.getKey();
                boolean enable = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("playId", playId);
                jsonObject.put("enable", enable);
                jsonArray.add(jsonObject);
            }
            return jsonArray;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSubtitleEnabled(Context context, OPVideoInfo videoInfo) {
        // A null videoInfo counts as enabled.
        boolean enabled = true;
        if (videoInfo != null) {
            String id = videoInfo.getShowId();
            // The show id is used when present, otherwise the play id, and it is stored under the
            // "playId" key either way.
            if (TextUtils.isEmpty(id)) {
                id = videoInfo.getPlayId();
            }
            enabled = isEnabledForId(context, id);
        }
        return enabled;
    }

    private static boolean isEnabledForId(Context context, String id) {
        boolean elderMode = ElderModeProviderProxy.isElderMode();
        if (enableCache == null || enableCacheElderMode != elderMode) {
            enableCache = loadEnableCache(context);
            enableCacheElderMode = elderMode;
        }

        if (enableCache == null) {
            // With no stored flags, or with an id that has never been set, subtitles default to
            // on.
            return true;
        }

        Boolean enable = enableCache.get(id);
        return enable != null ? enable : true;
    }

    /**
     * 是否开启字幕执行动画
     */
    public static boolean isSubtitleAnimationEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences("axp_subtitle_plugin_config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("enable_subtitle_animation", false);
    }

    /**
     * 设置是否开启字幕执行动画
     */
    public static void setSubtitleAnimationEnabled(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences("axp_subtitle_plugin_config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("enable_subtitle_animation", enable).apply();
    }

    /**
     * 是否开启字幕引擎
     */
    public static boolean isRenderSdkEnabled() {
        boolean sdk;
        sdk = ApsUtil.getBooleanConfig("subtitle_render_sdk", true);
        String sdkDebug = SystemPropertyReader.get("debug.axplayer.subtitle.sdk", null);
        // The debug property can only switch the engine on. A remote value of false is overridden
        // when the property is "1".
        sdk = sdk || "1".equals(sdkDebug);

        return sdk;
    }

    public static String getModeCode(Context context) {
        // The checks run in priority order: elder mode wins over adolescent mode, which wins over
        // browse mode. Any exception from the mode providers gives "0", the same code as no
        // special mode.
        try {
            if (ElderModeProviderProxy.isElderMode()) {
                return "6";
            } else if (DesignateModeProviderProxy.isAdolescentMode(context)) {
                return "1";
            } else if (DesignateModeProviderProxy.isBrowseMode(context)) {
                return "7";
            } else {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getClientTypeName(Context context) {
        switch (ClientType.getClientType(context)) {
            case FUNTEE:
                return "funtee";
            case GOOGLE:
                return "international";
            // Client types other than FUNTEE and GOOGLE map to "default".
            default:
                return "default";
        }
    }

}
