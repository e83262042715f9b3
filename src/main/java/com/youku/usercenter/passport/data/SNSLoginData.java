package com.youku.usercenter.passport.data;

/**
 * Names of the third-party sites (tlsite) and platforms a passport login can go through.
 */
public class SNSLoginData {

    public static final String TLSITE_WEIBO = "sina";
    public static final String TLSITE_QQ = "qq";
    public static final String TLSITE_WECHAT = "wechat";
    public static final String TLSITE_YOUKU = "youku";
    public static final String TLSITE_QUICK = "quick";
    public static final String PLATFORM_HONOR = "honor";
}
