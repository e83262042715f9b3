/*
 * Collects the string keys for membership-related extras such as pay outcome, channel filter,
 * weekly recommendation and phone number. As interface fields they are implicitly public static
 * final constants, inlined into callers at compile time.
 */
package com.dalroria.android.vip.api;

public interface VipIntentKey {

    String KEY_VIP_STATE = "state";
    String KEY_VIP_SOURCE = "source";
    String KEY_PAY_RESULT = "vip_pay_result";
    String KEY_PAY_SUCCESS = "vip_pay_success";
    String KEY_PAY_FAILED = "vip_pay_failed";
    String KEY_VIP_CHANNEL_FILTER = "filter";
    String KEY_VIP_CHANNEL_FILTER_CID = "filter_cid";
    String KEY_VIP_WEEK_RECOMMEND_ID = "week_recommend_id";
    String KEY_VIP_WEEK_RECOMMEND_JUMP_TYPE = "jump_type";
    String KEY_VIP_TITLE = "title";
    String KEY_VIP_HOME_PAGE_TAG = "homepage_tag";
    //手机号
    String KEY_MOBILE = "mobile";
    //是否是重新开启连续包月
    String KEY_IS_AFRESH = "vip_afresh";
}
