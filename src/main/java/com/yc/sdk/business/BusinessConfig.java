package com.yc.sdk.business;

public class BusinessConfig {
    /**
     * The hosts a scanned code may open, as stored in the app preferences; empty when none.
     */
    public static String getScanHostWhiteList() {
        return AppPreferences.getScanDomainWhiteList();
    }
}
