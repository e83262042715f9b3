/*
 * Limits String values marked @TlSite to the six constants below; with SOURCE retention lint
 * checks this at build time, and the annotation is not kept for run time.
 */
package com.youku.passport.libs;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The third-party sign-in sites a login type names.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({TlSite.WECHAT, TlSite.QZONE, TlSite.SINA, TlSite.ALIPAY, TlSite.TAOBAO, TlSite.HUAWEI})
public @interface TlSite {
    String WECHAT = "wechat";
    String QZONE = "qzone";
    String SINA = "sina";
    String ALIPAY = "alipay";
    String TAOBAO = "taobao";
    String HUAWEI = "huawei";
}
