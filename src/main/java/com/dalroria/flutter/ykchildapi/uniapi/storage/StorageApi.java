/*
 * Stores strings for the bridge in SharedPreferences, with one private file per group, named from
 * a fixed prefix and the group; an empty or null group maps to "default". Each method answers once
 * through the callback: an ApiErrorResponse with code -1 for an empty key or a missing entry,
 * otherwise an ApiResponse holding either an empty object or the requested data. Writes use apply,
 * so the in-memory values change at once and the file is written in the background.
 */
package com.dalroria.flutter.ykchildapi.uniapi.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;

/**
 * Key-value storage for the bridge: each group is its own preferences file.
 */
public class StorageApi {

    private static final String PREFIX = "uniapi_storage_";

    private SharedPreferences prefs(Context context, String group) {
        // Example: group "user" uses the file "uniapi_storage_user", while "" and null share
        // "uniapi_storage_default".
        return context.getSharedPreferences(PREFIX + (TextUtils.isEmpty(group) ? "default" : group), Context.MODE_PRIVATE);
    }

    private static void fail(ApiCallback callback, String msg) {
        callback.sendBridgeResponse(new ApiResponse.ApiErrorResponse(-1, msg));
    }

    public void setStorage(Context context, String group, String key, String data, ApiCallback callback) {
        if (TextUtils.isEmpty(key)) {
            fail(callback, "key is empty");
            return;
        }
        // SharedPreferences treats a null string as a removal, so null data deletes the key.
        prefs(context, group).edit().putString(key, data).apply();
        callback.sendBridgeResponse(new ApiResponse(new JSONObject()));
    }

    public void getStorage(Context context, String group, String key, ApiCallback callback) {
        if (TextUtils.isEmpty(key)) {
            fail(callback, "key is empty");
            return;
        }
        SharedPreferences sp = prefs(context, group);
        // Checked first so that a missing key fails instead of answering with null data.
        if (!sp.contains(key)) {
            fail(callback, "no data for " + key);
            return;
        }
        JSONObject ret = new JSONObject();
        ret.put("data", sp.getString(key, null));
        callback.sendBridgeResponse(new ApiResponse(ret));
    }

    public void getStorageInfo(Context context, String group, ApiCallback callback) {
        JSONObject ret = new JSONObject();
        JSONArray keys = new JSONArray();
        // Lists every key in the group's file, whatever type its value has; an empty group gives
        // an empty array.
        keys.addAll(prefs(context, group).getAll().keySet());
        ret.put("keys", keys);
        callback.sendBridgeResponse(new ApiResponse(ret));
    }

    public void removeStorage(Context context, String group, String key, ApiCallback callback) {
        if (TextUtils.isEmpty(key)) {
            fail(callback, "key is empty");
            return;
        }
        prefs(context, group).edit().remove(key).apply();
        callback.sendBridgeResponse(new ApiResponse(new JSONObject()));
    }

    public void clearStorage(Context context, String group, ApiCallback callback) {
        // Empties only this group's file and leaves other groups untouched.
        prefs(context, group).edit().clear().apply();
        callback.sendBridgeResponse(new ApiResponse(new JSONObject()));
    }
}
