/*
 * Exposes the splash ad settings held in a SplashConfigInfo model. createDefaultConfig puts a
 * fresh model into the inherited config field, and getConfigKey gives the key string for this
 * config. Each public getter then hands back the matching SplashConfigInfo value unchanged, so
 * defaults, parsing and any int-to-boolean rules live in the model and BaseConfig, not here.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.xadsdk.config.model.SplashConfigInfo;

import java.util.List;

/**
 * 开屏广告配置项
 */
public class SplashConfig extends BaseConfig<SplashConfigInfo> {
    /**
     * Every getter below runs loadConfig with SplashConfigInfo.class before reading config. A new
     * getter should do the same, so that it reads config only after loadConfig has run.
     */
    public SplashConfig(Context context) {
        super(context);
    }

    /**
     * Gives config a starting value built from SplashConfigInfo's own field initializers. Every
     * getter dereferences config, so it must not be left null.
     */
    @Override
    void createDefaultConfig() {
        config = new SplashConfigInfo();
    }

    @Override
    public String getConfigKey() {
        // The key differs from the keys returned by the other config classes shown here.
        return "mm_adsdk_config_splash";
    }

    public boolean getCheckHeadMd5() {
        loadConfig(SplashConfigInfo.class);
        return config.getCheckHeadMd5();
    }

    public boolean getEnableFocusStyleShake() {
        loadConfig(SplashConfigInfo.class);
        return config.getEnableFocusStyleShake();
    }

    public int getPreReqDelay() {
        loadConfig(SplashConfigInfo.class);
        return config.getPreReqDelay();
    }

    public int getMaxCacheFileNum() {
        loadConfig(SplashConfigInfo.class);
        return config.getMaxCacheFileNum();
    }

    public int getCacheCheckInterval() {
        loadConfig(SplashConfigInfo.class);
        return config.getCacheCheckInterval();
    }

    public int getVideoAdDelayTime() {
        loadConfig(SplashConfigInfo.class);
        return config.getVideoAdDelayTime();
    }

    /**
     * Returns the list from config.getSupportCreativeType() as it is. No null or empty check is
     * made here, so callers must handle whatever the model holds.
     */
    public List<String> getSupportCreativeType2() {
        loadConfig(SplashConfigInfo.class);
        return config.getSupportCreativeType();
    }

    public boolean useHardwareDecode() {
        loadConfig(SplashConfigInfo.class);
        return config.useHardwareDecode();
    }

    public int getVideoViewType() {
        loadConfig(SplashConfigInfo.class);
        return config.getVideoViewType();
    }

    public int getVideoHideDelay() {
        loadConfig(SplashConfigInfo.class);
        return config.getVideoHideDelay();
    }

    public boolean isServerClickZoneEnabled() {
        loadConfig(SplashConfigInfo.class);
        return config.isServerClickZoneEnabled();
    }

    public boolean isExpandClickAreaEnabled() {
        loadConfig(SplashConfigInfo.class);
        return config.isExpandClickAreaEnabled();
    }

    public boolean isClickAnimationEnabled() {
        loadConfig(SplashConfigInfo.class);
        return config.isClickAnimationEnabled();
    }

    /**
     * The URL string is passed through unchecked, so a null or empty value in the model reaches
     * the caller as is.
     */
    public String getClickAnimationImgUrl() {
        loadConfig(SplashConfigInfo.class);
        return config.getClickAnimationImgUrl();
    }

    public List<String> getPoliticsCreativeIds() {
        loadConfig(SplashConfigInfo.class);
        return config.getPoliticsCreativeIds();
    }

    public List<String> getSupportVideoSoundCreativeIds() {
        loadConfig(SplashConfigInfo.class);
        return config.getSupportVideoSoundCreativeIds();
    }

    /**
     * 广告缓存使用的下载器类型
     */
    public int getCacheDownloaderType() {
        // The int comes straight from the model; this class does not map it to any downloader.
        loadConfig(SplashConfigInfo.class);
        return config.getCacheDownloaderType();
    }

    /**
     * 滑动相关的机型分级
     */
    public int getSlideDeviceLevel() {
        loadConfig(SplashConfigInfo.class);
        return config.getSlideDeviceLevel();
    }
}
