// Stand-in for the sign-in SDK's third-party platform list (outside code, not served by any registry).
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_TAOBAO("Taobao"),
    PLATFORM_ALIPAY("Alipay"),
    PLATFORM_ALIPAYINSIDE("AlipayInside"),
    PLATFORM_WEIXIN("Weixin"),
    PLATFORM_QQ("QQ"),
    PLATFORM_WEIBO("Weibo"),
    PLATFORM_HUAWEI("Huawei"),
    PLATFORM_HONOR("Honor"),
    PLATFORM_GOOGLE("Google"),
    PLATFORM_FACEBOOK("Facebook");

    private final String platform;

    SNSPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
