/*
 * Plain data holder for one banner's badge, title, subtitle, button text and link, as a concrete
 * subtype of the empty banner base class.
 */
package com.youku.android.paysdk.business.banner.model;

/**
 * 通用广告条数据模型。
 */
public class BannerData extends BannerBase {
    public String badgeText;
    public String subTitle;
    public String title;
    public String buttonText;
    public String link;
}
