/*
 * Keeps the A/B test configuration string in the private SharedPreferences file aliabtest, under a
 * key of the same name, with an in-memory copy loaded once at construction. Reads serve that copy,
 * and a save updates it only after commit succeeds.
 */
package com.tmall.wireless.ant.internal.store.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.wireless.ant.internal.store.AntStore;
import com.tmall.wireless.ant.utils.LogUtils;

/**
 * 持久化默认实现
 *
 */
public class AntStoreImpl implements AntStore {
    private Context context;
    private String cachedConfig;

    public AntStoreImpl(Context context) {
        this.context = context;
        this.cachedConfig = loadConfig();
    }

    @Override
    public String getAbTestConfig() {
        return cachedConfig;
    }

    @Override
    public boolean saveAbTestConfig(String value) {
        boolean result = false;
        try {
            // commit writes synchronously and reports success; an exception is logged and counts
            // as failure, leaving the cached copy unchanged.
            result = context.getSharedPreferences("aliabtest", 0).edit().putString("aliabtest", value).commit();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        if (result) {
            cachedConfig = value;
        }

        return result;
    }

    /**
     * Returns an empty string when the key is absent or reading throws.
     */
    private String loadConfig() {
        String config = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("aliabtest", 0);
            config = sp.getString("aliabtest", "");
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return config;
    }
}
