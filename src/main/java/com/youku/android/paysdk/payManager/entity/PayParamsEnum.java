package com.youku.android.paysdk.payManager.entity;

/**
 * Keys of the parameters a payment page is opened with.
 */
public enum PayParamsEnum {
    PARAMS,
    WEEX_URL,
    WEEX_URL_PARAMS,
    H5_URL,
    DEGRADE_H5_URL,
    FROM_PAGE,
    PAGEKEY,
    VIPTYPE,
    EXTR,
    IS_LOGIN,
    SHOW_VIEW
}
