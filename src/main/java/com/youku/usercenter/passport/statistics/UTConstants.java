/*
 * Holds fixed strings for statistics events: page identifiers, most of them prefixed "page_", each
 * paired with a dotted SPM string, plus short login-channel tokens and session-failure labels.
 * There are no methods and no mutable state, and every field is a public static final String that
 * callers read directly. The literal-valued fields are compile-time constants, so Java inlines
 * them into calling classes, and those classes must be rebuilt for a changed value to reach them.
 * SPM strings are hierarchical: a two-segment base such as "a2h21.14658448" is extended with two
 * more segments to tag a single control on that screen.
 */
package com.youku.usercenter.passport.statistics;

import com.youku.usercenter.passport.data.SNSLoginData;

/**
 * Final, so no subclass can add or shadow constants; nothing here stops instantiation, but an
 * instance carries no state.
 */
public final class UTConstants {
    /**
     * Page constants and their SPM constants are kept in pairs sharing a name stem (X and X_SPM),
     * and code that reports a page is expected to use both members of one pair together.
     */
    public static final String HUAWEI_UPGRADE_PAGE = "page_passportsuccess_login";
    public static final String HUAWEI_UPGRADE_PAGE_SPM = "a2h21.12762763";
    public static final String LOGIN_DIALOG_PAGE = "page_passportlogin";
    public static final String LOGIN_DIALOG_PAGE_SPM = "a2h21.12491558";
    public static final String LOGIN_HUAWEI_PAGE = "page_passportlogin_huawei";
    public static final String LOGIN_HUAWEI_PAGE_SPM = "a2h21.12762761";
    public static final String ONE_KEY_PAGE = "page_passportlogin_phone";
    public static final String ONE_KEY_PAGE_SPM = "a2h21.12872889";
    public static final String PAGE_HAVANA_REG = "SMS_register";
    public static final String PAGE_HAVANA_REG_SPM = "a21et.12493115";
    /**
     * This holds the same string as LOGIN_PAGE_NAME, so events logged under either constant carry
     * identical values and cannot be told apart downstream.
     */
    public static final String PAGE_NAME_PASSPORT_ACCOUNT = "page_loginpassport";
    public static final String PAGE_NAME_PASSPORT_ONE_CLICK_LOGIN = "Page_oneclick_login";
    public static final String PLANET_BIND_PAGE = "page_planetbind";
    public static final String PLANET_BIND_PAGE_SPM = "a2h21.12832341";
    public static final String PLANET_DATA_PAGE = "page_planetdata";
    public static final String PLANET_DATA_PAGE_SPM = "a2h21.12832349";
    public static final String SNS_ONE_KEY_PAGE = "page_passportothers_phone";
    public static final String SNS_ONE_KEY_PAGE_SPM = "a2h21.12872909";
    /**
     * These short tokens are not full SPM paths. They are lowercase words meant to be combined
     * with an SPM base or reported beside it, unlike the dotted values around them.
     */
    public static final String SPM_ALIPAY = "alipay";
    public static final String SPM_FINGER = "zhiwwen";
    /**
     * These extend LOGIN_SPM ("a2h21.8280571") with two more segments. For example,
     * "a2h21.8280571" plus ".sms.login" gives this value, so editing the base here does not update
     * the derived strings, and each must be changed by hand.
     */
    public static final String SPM_PASSPORT_PWD = "a2h21.8280571.pwd.login";
    public static final String SPM_PASSPORT_SMS = "a2h21.8280571.sms.login";
    public static final String SPM_SMS = "sms";
    public static final String AUTH_PAGE_NAME = "page_AuthorizeAccountLogin";
    public static final String AUTH_PAGE_SPM = "a2h21.11761601";
    public static final String BINDMOBILE_PAGE_NAME = "page_thirdpartloginbind";
    public static final String BINDMOBILE_RECOMMEND_PAGE_NAME = "page_thirdpartloginrecommendbind";
    public static final String BINDMOBILE_RECOMMEND_SPM = "a2h21.8281907";
    public static final String BINDMOBILE_SPM = "a2h21.8281908";
    public static final String BIND_TB_PAGE_NAME = "page_bindtaobao";
    public static final String COMPELBIND_PAGE_NAME = "page_logincompelbind";
    public static final String COMPELBIND_SPM = "a2h21.10063115";
    public static final String GET_TB_URL_PAGE_NAME = "page_gettaobaourl";
    /**
     * Base SPM that the SPM_PASSPORT_* constants further down also start with, so a change here
     * must be mirrored in all of them.
     */
    public static final String LOGIN_PAGE_NAME = "page_loginpassport";
    public static final String LOGIN_SPM = "a2h21.8280571";
    public static final String LOGIN_TB_PAGE_NAME = "page_gettaobaotoken";
    /**
     * Three alert screens follow one pattern: a page name, a base SPM, and control SPMs formed as
     * base plus ".<control>.1". For example, LOGOUT_ALERT1_SPM "a2h21.14658448" plus ".cancel.1"
     * gives LOGOUT_ALERT1_CANCEL_SPM.
     */
    public static final String LOGOUT_ALERT1 = "page_logoutalert_1";
    public static final String LOGOUT_ALERT1_CANCEL_SPM = "a2h21.14658448.cancel.1";
    public static final String LOGOUT_ALERT1_LOGIN_SPM = "a2h21.14658448.login.1";
    public static final String LOGOUT_ALERT1_SPM = "a2h21.14658448";
    public static final String LOGOUT_ALERT2 = "page_logoutalert_2";
    public static final String LOGOUT_ALERT2_CANCEL_SPM = "a2h21.14658451.cancel.1";
    public static final String LOGOUT_ALERT2_LOGIN_SPM = "a2h21.14658451.longin.1";
    public static final String LOGOUT_ALERT2_SPM = "a2h21.14658451";
    /**
     * Only the second alert screen has a ".url.1" control string, so the three alert groups are
     * not fully symmetric.
     */
    public static final String LOGOUT_ALERT2_URL_SPM = "a2h21.14658451.url.1";
    public static final String LOGOUT_ALERT3 = "page_logoutalert_3";
    public static final String LOGOUT_ALERT3_CANCEL_SPM = "a2h21.27033247.cancel.1";
    public static final String LOGOUT_ALERT3_LOGIN_SPM = "a2h21.27033247.login.1";
    public static final String LOGOUT_ALERT3_SPM = "a2h21.27033247";
    public static final String NICKNAME_MODIFY_PAGE_NAME = "page_modifynickname";
    public static final String NICKNAME_MODIFY_PAGE_SPM = "a2h21.9033291";
    public static final String PASSPORT_AUTH_LOGIN_PAGE_NAME = "page_loginbyyoukugrant";
    public static final String PASSPORT_AUTH_LOGIN_SPM = "a2h21.9032339";
    public static final String PASSPORT_EXIST_PAGE_NAME = "page_regpassport2isexist";
    public static final String QRAUTH_PAGE_NAME = "page_loginbyqrcodeconfirm";
    public static final String QRAUTH_SPM = "a2h21.8281911";
    public static final String RECOMMEND_ALIPAY_SPM = "a2h21.13060655";
    public static final String RECOMMEND_TAO_SPM = "a2h21.13060644";
    public static final String REGION_PAGE_NAME = "page_phoneregioncode";
    public static final String REGION_SPM = "a2h21.8281895";
    public static final String REGISTER2_PAGE_NAME = "page_regpassport2";
    public static final String REGISTER_PAGE_NAME = "page_regpassport";
    public static final String RELATION_AUTH_LOGIN_PAGE_NAME = "page_RelationInvitveLoginPassVerify";
    public static final String RELATION_AUTH_LOGIN_SPM = "a2h21.11121516";
    public static final String RELATION_INVITE_FAILURE_PAGE_NAME = "page_RelationMeassageInvitveFailure";
    public static final String RELATION_SMS_INVITE_PAGE_NAME = "page_RelationMeassageInvitveBindMobile";
    public static final String RELATION_SMS_INVITE_SPM = "a2h21.11121512";
    public static final String RELATION_SMS_LOGIN_PAGE_NAME = "page_RelationInvitveLoginYtid&MobileCode";
    public static final String RELATION_SMS_LOGIN_SPM = "a2h21.11121518";
    public static final String RELATION_SWITCH_LOGIN_PAGE_NAME = "page_RelationInvitveLoginAlreadyLogin1";
    public static final String RELATION_SWITCH_LOGIN_SPM = "a2h21.11121520";
    public static final String RELATION_THIRD_PARTY_LOGIN_PAGE_NAME = "page_RelationInvitveLoginDesignatedThirdparty";
    public static final String RELATION_THIRD_PARTY_LOGIN_SPM = "a2h21.11121519";
    /**
     * Labels for failures in session handling. They are plain identifiers rather than page names
     * or SPM paths, and the ones ending in 1 and 2 split a single failure name into separate
     * reporting points.
     */
    public static final String SESSION_ACCOUNT_NULL = "PassportAccountIsNull";
    public static final String SESSION_GEN_STOKEN_FAILED = "GenSTokenFailed";
    public static final String SESSION_GEN_STOKEN_SIGN_ERROR = "GenSTokenError";
    public static final String SESSION_PRPCESS_ERROR = "ProcessTaobaoFailed";
    public static final String SESSION_PRPCESS_ERROR1 = "ProcessTaobaoFailed1";
    public static final String SESSION_PRPCESS_ERROR2 = "ProcessTaobaoFailed2";
    public static final String SESSION_PTOKEN_EMPTY1 = "PTokenIsNull1";
    public static final String SESSION_PTOKEN_EMPTY2 = "PTokenIsNull2";
    public static final String SESSION_REFRESH_TASK = "RefreshTaskFail";
    /**
     * Page names here contain hyphens and mixed case, so anything that splits or normalises these
     * values must not assume the lowercase underscore form used elsewhere.
     */
    public static final String SNSBIND_SNS_BOUND1_PAGE_NAME = "page_lykAtbA-ykBbindpage1";
    public static final String SNSBIND_SNS_BOUND1_SPM = "a2h21.10261367";
    public static final String SNSBIND_SNS_BOUND2_PAGE_NAME = "page_lykAtbA-ykBbindpage2";
    public static final String SNSBIND_SNS_BOUND2_SPM = "a2h21.10261374";
    public static final String SNSBIND_YK_BOUND_PAGE_NAME = "page_ykAtbBbind";
    public static final String SNSBIND_YK_BOUND_SPM = "a2h21.10261339";
    public static final String SPM_ACCOUNT = "account";
    /**
     * This is the only value taken from another class rather than written as a literal. It follows
     * SNSLoginData.PLATFORM_HONOR, so renaming that platform token changes what is reported here
     * too.
     */
    public static final String SPM_HONOR = SNSLoginData.PLATFORM_HONOR;
    public static final String SPM_HUAWEI = "huawei";
    /**
     * Each of these sets a distinct pair of trailing segments on the same LOGIN_SPM base, letting
     * reports separate login entry points that share one page.
     */
    public static final String SPM_PASSPORT_ACCOUNT_DEFAULT_LOGIN_PAGE = "a2h21.8280571.default.login";
    public static final String SPM_PASSPORT_ACCOUNT_INTERCEPT_LOGIN_PAGE = "a2h21.8280571.activewelcome.login";
    public static final String SPM_PASSPORT_ACCOUNT_ONEKEY_LOGIN_PAGE = "a2h21.8280571.shortcut.phonenumber";
    public static final String SPM_PASSPORT_MORE_ACCOUNT_RECOMMEND_MORE_ACCOUNT = "a2h21.8280571.lasttimelogin.manyaccount";
    public static final String SPM_PASSPORT_MORE_ACCOUNT_RECOMMEND_ONE_ACCOUNT = "a2h21.8280571.lasttimelogin.oneaccount";
    public static final String SPM_PASSPORT_ONE_CLICK_LOGIN_SAFE = "a2h21.8280571.oneclick.login";
    /**
     * Channel tokens for third-party logins; they sit alongside SPM_ALIPAY, SPM_HUAWEI and the
     * others as a flat set of names rather than dotted paths.
     */
    public static final String SPM_QQ = "qq";
    public static final String SPM_TAO = "taobao";
    public static final String SPM_WEIBO = "sina";
    public static final String SPM_WEIXIN = "wechat";
    public static final String SUGGESTBIND_PAGE_NAME = "page_loginsuggestbind";
    public static final String SUGGESTBIND_SPM = "a2h21.10063185";
    public static final String VERIFYDEVICE_PAGE_NAME = "page_passportidentfication";
    /**
     * The last page and SPM pair; new entries follow the same X and X_SPM naming so that callers
     * can find both halves.
     */
    public static final String VERIFYDEVICE_SPM = "a2h21.8281902";
}
