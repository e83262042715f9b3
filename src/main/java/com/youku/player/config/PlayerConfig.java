package com.youku.player.config;

/**
 * The loading screen's configured images and titles. Nothing in this build delivers them, so every
 * value stays null and the loading view shows its bundled logo and title.
 */
public class PlayerConfig {
    private static final PlayerConfig sInstance = new PlayerConfig();

    private String loadingImagePath;
    private String vipLoadingImagePath;
    private String defaultTitle;
    private String vipTitle;

    public static PlayerConfig getInstance() {
        return sInstance;
    }

    /** A local image file for the loading logo; null when none is configured. */
    public String getLoadingImagePath() {
        return loadingImagePath;
    }

    public String getVipLoadingImagePath() {
        return vipLoadingImagePath;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public String getVipTitle() {
        return vipTitle;
    }
}
