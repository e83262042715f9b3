package com.youku.android.paysdk.business.banner.model;

/**
 * Banner 数据基类。
 */
public abstract class BannerBase {
}
