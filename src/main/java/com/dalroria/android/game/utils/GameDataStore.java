/*
 * Persists objects as JSON strings in the private "learn_game_data" preferences, keyed by
 * caller-chosen strings. writeObject serializes with fastjson and readObject parses the stored
 * text back into the requested class.
 */
package com.dalroria.android.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class GameDataStore {


    public static <T> T readObject(String key, Class<T> clazz) {
        Context context = AppInfoProvider2.getAppContext();
        // Both methods open the same store name, so keys written by one are visible to the other.
        SharedPreferences sharedPreferences = context.getSharedPreferences("learn_game_data", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String dataStr = sharedPreferences.getString(key, "");
            return JSONObject.parseObject(dataStr, clazz);
        } else {
            return null;
        }
    }

    public static <T> void writeObject(String key, T obj) {
        Context context = AppInfoProvider2.getAppContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("learn_game_data", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                String value = JSONObject.toJSONString(obj);
                editor.putString(key, value);
                // apply writes to disk asynchronously, but a readObject right afterwards already
                // sees the new value in memory.
                editor.apply();
            }
        }
    }
}
