package com.youku.playerservice.axp;

/**
 * The DRM key index and authorisation code the app hands the player.
 */
public class DrmConfig {
    private final String keyIndex;
    private final String authCode;

    public DrmConfig(String keyIndex, String authCode) {
        this.keyIndex = keyIndex;
        this.authCode = authCode;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getAuthCode() {
        return authCode;
    }
}
