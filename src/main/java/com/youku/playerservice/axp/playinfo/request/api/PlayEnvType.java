/*
 * Picks the environment for playback requests from a debug SharedPreferences file, unless
 * setEnvType has installed a process-wide override. getEnvType returns that override when it is
 * set. Otherwise it reads "eggApi", and if that value equals ON_LINE's stored label it also checks
 * a local flag and a remote config switch to decide on MOCK.
 */
package com.youku.playerservice.axp.playinfo.request.api;

import android.content.Context;

import com.youku.media.arch.instruments.ConfigFetcher;

public enum PlayEnvType {
    ON_LINE(0, "official", "online"),
    GRAY(1, "prepare", "gray"),
    TEST(2, "test", "text"),
    MOCK(3, "official", "mock");
    private static PlayEnvType sPlayEnvType;
    private final int code;
    private final String param;
    private final String spValue;

    private PlayEnvType(int index, String label, String param) {
        this.code = index;
        this.spValue = label;
        this.param = param;
    }

    /**
     * The match is on the stored label, not on param. ON_LINE and MOCK share "official", and
     * values() is in declaration order, so ON_LINE always matches first.
     */
    private static PlayEnvType getTypeByStr(String spValue) {
        for (PlayEnvType item : values()) {
            if (item.spValue.equals(spValue)) {
                return item;
            }
        }
        // Empty, unknown or missing values fall back to ON_LINE.
        return ON_LINE;
    }

    public static PlayEnvType getEnvType(Context context) {
        if (sPlayEnvType != null) {
            return sPlayEnvType;
        }
        // getEnvType never stores its result, so every call without an override rereads the
        // preferences and the config.
        String spValue = readFromSp(context, "eggApi");
        if (ON_LINE.spValue.equals(spValue)) {
            String mockConfig = ConfigFetcher.getInstance().getConfig("axp_mock", "debug.ups.get.mock", "0");
            if ("1".equals(readFromSp(context, "debug.ups.get.mock")) || "1".equals(mockConfig)) {
                return MOCK;
            }
            return ON_LINE;
        }
        return getTypeByStr(spValue);
    }

    private static String readFromSp(Context context, String key) {
        String value = "";
        if (context != null) {
            // Mode 4 is Context.MODE_MULTI_PROCESS. A missing key yields "", which matches no
            // label and so resolves to ON_LINE.
            return context.getSharedPreferences("eggDialog", 4).getString(key, "");
        }
        return value;
    }

    public static void setEnvType(Context context, PlayEnvType envType) {
        sPlayEnvType = envType;
    }
}
