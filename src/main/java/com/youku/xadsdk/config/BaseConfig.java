/*
 * Base for config holders that parse a JSON object of type T from a SharedPreferences entry named
 * by getConfigKey. The same name is used for the file and for the entry.
 */
package com.youku.xadsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alimm.xadsdk.base.utils.LogUtils;

public abstract class BaseConfig<T> {

    private static final String TAG = "BaseConfig";

    protected Context mContext;
    protected T config;

    public BaseConfig(Context context) {
        this.mContext = context;
    }

    /**
     * Runs only while config is null. It reads the stored string and parses it, ignoring fields
     * that don't match. If parsing throws or yields null, the subclass default is created.
     * Synchronized so that concurrent getters don't parse twice.
     */
    protected synchronized void loadConfig(Class<T> tClass) {
        if (this.config == null) {
            try {
                this.config = JSON.parseObject(readConfigString(), tClass, Feature.IgnoreNotMatch);
            } catch (Exception e) {
                LogUtils.d(TAG, "checkValid exception.", e);
            }
            if (config == null) {
                createDefaultConfig();
            }
        }
    }

    private String readConfigString() {
        SharedPreferences preferences = mContext.getSharedPreferences(getConfigKey(), Context.MODE_PRIVATE);
        return preferences.getString(getConfigKey(), "");
    }

    abstract void createDefaultConfig();

    public abstract String getConfigKey();
}
