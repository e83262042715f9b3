/*
 * Pulls remote configuration through ClueConfigRequest and applies it only when its timestamp is
 * newer than the one kept in the "ykClue" SharedPreferences. The response map is read by fixed
 * keys and handed to DeviceSamplingManager, ScenesManager and LruCacheMonitor. After that, the
 * inner-reporter flag and the timestamp are persisted. The preference helpers all read
 * ClueTracer.application.
 */
package com.youku.phone.clue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

class ClueOnlineConfigLoader {

    /**
     * Nothing is applied here; applying happens in the callback, whenever ClueConfigRequest
     * delivers a response.
     */
    static void fetchOnlineConfig() {
        ClueConfigRequest.queryOnlineConfig(new ClueConfigRequest.RequestCallback() {

            @Override
            public void onResponse(Map<String, String> response) {
                applyOnlineConfig(response);
            }

        });
    }

    private static void applyOnlineConfig(Map<String, String> values) {
        String scenes = values.get("ScenesControllerList");
        String spanWhiteList = values.get("uuid_white_list");
        String utdidWhiteList = values.get("utdid_white_list");
        String osList = values.get("os_list");
        String brandList = values.get("brand_list");
        String modelList = values.get("model_list");
        String innerReporterOpen = values.get("open_inner_reporter");
        String lruCacheWhiteList = values.get("lru_cache_white_list");

        if (ClueConfig.isDebug()) {
            Log.d("Clue", "[online config] scenes_hitPermit_list: " + scenes
                    + " ,uuid_white_list: " + spanWhiteList
                    + " ,utdid_white_list: " + utdidWhiteList
                    + " ,os_list: " + osList
                    + " ,open_inner_reporter: " + innerReporterOpen
                    + " ,brand_list: " + brandList
                    + " ,model_list: " + modelList
                    + " ,lru_cache_white_list: " + lruCacheWhiteList);
        }

        // The timestamp gate runs before any manager is touched, so an older or repeated response
        // changes nothing.
        String timestamp = values.get("timestamp");
        if (!needUpdateConfig(timestamp, getSavedTimestamp())) {
            if (ClueConfig.isDebug()) {
                Log.e("Clue", "check timestamp，no need update.");
            }
            return;
        }
        applyDeviceSamplingLists(spanWhiteList, utdidWhiteList, osList, brandList, modelList);
        updateSceneConfig(scenes);
        updateLruCacheConfig(lruCacheWhiteList);
        saveInnerReporterFlag(innerReporterOpen);
        // The timestamp is saved last, so it is only recorded once the earlier updates have
        // returned without throwing.
        saveTimestamp(timestamp);
    }

    private static void updateSceneConfig(String config) {
        ScenesManager.updateConfig(config);
    }

    private static void applyDeviceSamplingLists(String innerControllerList, String thirdPartControllerList,
                                                 String osMatchList, String brandMatchList, String modelMatchList) {
        DeviceSamplingManager.applyConfigs(innerControllerList, thirdPartControllerList, osMatchList, brandMatchList, modelMatchList);
    }

    private static void updateLruCacheConfig(String config) {
        LruCacheMonitor.updateConfig(config);
    }

    /**
     * Compares the timestamps as numbers. With no saved value, any response passes, even one
     * without a timestamp. Otherwise the new value must parse and be strictly greater: new "12"
     * against old "10" updates, equal values do not, and a missing or non-numeric new value is
     * rejected.
     */
    private static boolean needUpdateConfig(String newTs, String oldTs) {
        if (TextUtils.isEmpty(oldTs)) {
            return true;
        }
        if (TextUtils.isEmpty(newTs)) {
            return false;
        }
        try {
            return Long.parseLong(newTs) > Long.parseLong(oldTs);
        } catch (NumberFormatException e) {
            Log.d("Clue", "needUpdateConfig exception", e);
            return false;
        }
    }

    /**
     * Returns false before the application is set or when no flag was saved. Boolean.parseBoolean
     * accepts "true" in any letter case and treats everything else as false.
     */
    static boolean isInnerReporterEnabled() {
        if (ClueTracer.application == null) {
            return false;
        }
        SharedPreferences preferences = ClueTracer.application.getSharedPreferences("ykClue", Context.MODE_PRIVATE);
        return Boolean .parseBoolean(preferences.getString("ykClue_config_inner_reporter", "false"));
    }

    /**
     * An empty or null flag leaves the previously saved value as it is. apply() writes to disk
     * asynchronously.
     */
    static void saveInnerReporterFlag(String flag) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }
        SharedPreferences preferences = ClueTracer.application.getSharedPreferences("ykClue", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("ykClue_config_inner_reporter", flag);
        edit.apply();
    }

    /**
     * Returns "" when nothing was saved, which needUpdateConfig treats as the first run.
     */
    static String getSavedTimestamp() {
        SharedPreferences preferences = ClueTracer.application.getSharedPreferences("ykClue", Context.MODE_PRIVATE);
        return preferences.getString("ykClue_config_timestamp", "");
    }

    static void saveTimestamp(String timestamp) {
        SharedPreferences preferences = ClueTracer.application.getSharedPreferences("ykClue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ykClue_config_timestamp", timestamp);
        editor.apply();
    }
}
