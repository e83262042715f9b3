/*
 * Holds one ad configuration object per loader and turns its raw int and string flags into
 * booleans and a timeout. The constructor builds that object through the subclass's
 * createConfigInfo, and every getter here reads only that single field.
 */
package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.youku.oneadsdk.base.config.model.AdCloudConfigInfo;

public abstract class BaseConfigLoader<T extends AdCloudConfigInfo> {

    @Nullable
    protected Context mContext;
    protected T configInfo;

    public BaseConfigLoader(Context context) {
        mContext = context;
        // createConfigInfo runs inside this constructor, before any subclass field initializers,
        // so an override must not depend on subclass fields.
        configInfo = createConfigInfo();
    }

    abstract T createConfigInfo();

    /**
     * With a null configInfo each getter returns the same result the model's field defaults give:
     * enabled, shake on, shake check off, timeout -1, brand compression off, effect compression
     * on.
     */
    public boolean isEnable() {
        return configInfo == null || configInfo.getEnable();
    }

    public boolean isEnableShake() {
        return configInfo == null || configInfo.getEnableShake() == 1;
    }

    public boolean isEnableShakeCheck() {
        return configInfo != null && configInfo.getEnableShakeCheck() == 1;
    }

    public int getRequestTimeout() {
        if (configInfo == null) return -1;
        return configInfo.getRequestTimeout();
    }

    public boolean isBrandBitmapCompress() {
        return configInfo != null && configInfo.getBrandBitmapCompress() == 1;
    }

    public boolean isEffectBitmapCompress() {
        return configInfo == null || configInfo.getEffectBitmapCompress() == 1;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "mConfigInfo=" + configInfo +
                "}";
    }
}
