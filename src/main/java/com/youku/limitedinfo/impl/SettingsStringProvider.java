/*
 * A shared instance reads a Settings.Secure string by name. It gives Constant.DEFAULT_STRING in
 * blocking mode, for a null resolver or for an empty value, and keeps non-empty values in
 * KeyCache, which is consulted first when cache mode is on.
 */
package com.youku.limitedinfo.impl;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.youku.limitedinfo.Constant;
import com.youku.limitedinfo.LimitedSDK;

/**
 * Secure settings reads: "" in blocking mode, else the cached value, else Settings.Secure (non-empty
 * values are cached under the setting's name).
 */
public class SettingsStringProvider {
    private static final SettingsStringProvider INSTANCE = new SettingsStringProvider();

    public static SettingsStringProvider getInstance() {
        return INSTANCE;
    }

    public String getString(ContentResolver resolver, String name) {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            return Constant.DEFAULT_STRING;
        }
        // The SECURE prefix keeps these keys apart from other KeyCache entries; a setting named
        // android_id, for example, is stored under SECURE's value followed by "_android_id".
        String key = Constant.SECURE + "_" + name;
        if (LimitedSDK.INSTANCE.mCacheMode) {
            String cached = (String) KeyCache.getInstance().getKeyFromCache(key, "");
            if (!TextUtils.isEmpty(cached)) {
                return cached;
            }
        }
        // A null resolver counts as an empty value, so no Settings lookup is made.
        String value = resolver == null ? null : Settings.Secure.getString(resolver, name);
        if (TextUtils.isEmpty(value)) {
            return Constant.DEFAULT_STRING;
        }
        KeyCache.getInstance().setKeyToCache(key, value);
        return value;
    }
}
