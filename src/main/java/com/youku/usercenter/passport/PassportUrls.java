package com.youku.usercenter.passport;

import android.text.TextUtils;

/**
 * The passport's web pages, by the last path segment of their youku://passport/... link; the URLs
 * are the ones the passport settings hold.
 */
public class PassportUrls {

    /** The page's URL, or null when the name is no web page of the passport. */
    public static String getUrl(String page) {
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(page)) {
            return null;
        }
        switch (page) {
            case "help":
                return config.mPassportHelpUrl;
            case "agreement":
                return config.mAgreementUrl;
            case "privacy":
                return config.mPrivacyUrl;
            case "forget_password":
                return config.mForgetPasswordUrl;
            default:
                return null;
        }
    }
}
