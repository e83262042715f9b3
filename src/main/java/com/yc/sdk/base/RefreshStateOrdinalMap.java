package com.yc.sdk.base;

/**
 * The home page's language mode.
 */
public class RefreshStateOrdinalMap {
    /**
     * True when English is the stored share language.
     */
    public static boolean isEnglishMode() {
        return ChildConfig.isEnglishLanguage();
    }
}
