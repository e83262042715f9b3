/*
 * Describes one share target by display name, a type string and an icon resource id, and defines
 * Chinese display-name constants for the supported platforms plus a copy-link option.
 */
package com.yc.sdk.business.share;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 一些关于分享平台的常量类
 */

public class SharePlatformInfo extends BaseDTO
{

    public final static String NAME_WECHAT = "微信";

    public final static String NAME_MOMENT = "微信朋友圈";

    public final static String NAME_WEIBO = "微博";

    public final static String NAME_QQ = "QQ";

    public final static String NAME_QZONE = "QQ空间";

    public final static String NAME_ALIPAY = "支付宝";

    public final static String NAME_COPY = "复制链接";

    //平台名称
    public String platformName;


    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public String platformType;

    //平台icon资源id
    public int platformIconResId;


    /**
     * Only the name is set here; platformType stays null and platformIconResId stays 0.
     */
    public SharePlatformInfo(String name)
    {
        platformName = name;
    }
}
