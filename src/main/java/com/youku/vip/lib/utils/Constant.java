/*
 * Holds string and int constants shared by the VIP library, grouped into nested interfaces for map
 * keys, URIs, business type names, playlist actions, and report keys and values. Fields declared
 * in an interface are implicitly public static final, so the explicit modifiers on some lines make
 * no difference.
 */
package com.youku.vip.lib.utils;

/**
 * 常量定义
 */

public interface Constant {

    /**
     * KEY_PAGE_SPM and KEY_PAGE_NAME omit the modifiers but are public static final constants,
     * just like the other keys.
     */
    public interface Key {

        public static final String KEY_CHANNEL_ID = "channelId";
        public static final String KEY_CHANNEL_POS = "channelPos";
        public static final String KEY_TAGID = "tagId";
        public static final String KEY_TAGTYPE = "tagType";
        public static final String KEY_TITLE = "title";
        public static final String KEY_IDS = "ids";
        public static final String KEY_REQUEST_DATA = "requestData";
        public static final String KEY_SOURCE = "source";
        public static final String KEY_WEEX_RUL = "weexUrl";

        String KEY_PAGE_SPM = "pageSpm";
        String KEY_PAGE_NAME = "pageName";
    }

    /**
     * Each entry is a URI on the youku scheme. VIP_ZHUKE_WEEX ends with "url=", so callers append
     * a URL value to it rather than using it alone.
     */
    public interface Schema {
        public static final String VIP_PAY_RESULT = "youku://vipcenter/payresult";
        public static final String VIP_ZHUKE_WEEX = "youku://weex?url=";
        public static final String VIP_SCHEME_PAYMENT = "youku://vipcenter/payment";
        public static final String VIP_SCHEME_MEMBER_CENTER = "youku://vipcenter/membercenter";
        public static final String VIP_SCHEME_SUB_CHANNEL = "youku://vipcenter/subchannel";
        public static final String VIP_SCHEME_SUB_FILTER = "youku://vipcenter/subfilter";
        public static final String VIP_SCHEME_LOGIN = "youku://passport/login";
        public static final String VIP_SCHEME_PLAY = "youku://play";
        public static final String VIP_SCHEME_SELECT_PAY_CHANNEL = "youku://vipcenter/selectpaychannel";
        public static final String VIP_SCHEME_CMS_SUBCHANNEL = "youku://vipcenter/mainchannel";
        public static final String OPEN_COMIC_PREVIEW = "youku://comic/preview";
        public static final String OPEN_COMIC_DETAIL = "youku://comic/detail";
        public static final String OPEN_COMIC_READER = "youku://comic/reader";
        public static final String OPEN_SECONDPAGE = "youku://vipcenter/secondpage";
        public static final String OPEN_DARK_FEED = "youku://userChannel/opendarkfeed";
        public static final String VIP_SCHEME_ALIWEEX = "youku://vipcenter/aliweex";
        public static final String VIP_SCHEME_ACTIVITY_CARD = "youku://vipcenter/activate_card";
        public static final String VIP_SKIN_DIALOG = "youku://vipcenter/skindialog";
    }

    /**
     * Two names that differ only in "home" versus "home2"; code using them must pick the right
     * one.
     */
    public interface BizType {
        public static final String VIP_HOME_EXCEPTION = "vip-home-exception";
        public static final String VIP_HOME2_EXCEPTION = "vip-home2-exception";
    }

    /**
     * The two action strings use Android's reverse-domain form and pair with the scgId parameter
     * key declared here.
     */
    public interface PlayListParamer {

        public static final String ACTION_ADD_RESERVATE_BRODECAST = "com.youku.action.REFRESH_FILM_ADD_RESERVATE";
        public static final String ACTION_REMOVE_RESERVATE_BRODECAST = "com.youku.action.REFRESH_FILM_REMOVE_RESERVATE";
        public static final String PARAM_RESERVATE_SCGID = "scgId";
    }

    // Key Sets
    String REPORT_KEY_SPM = "spm";
    /**
     * These report keys and the values below sit directly on Constant, so a class implementing it,
     * or a Constant.NAME reference, reaches them without a nested interface name.
     */
    String REPORT_KEY_OBJECT_TITLE = "object_title";
    String REPORT_KEY_TRACK_INFO = "track_info";
    String REPORT_KEY_SCM = "scm";
    String REPORT_KEY_UTPARAM = "utparam";
    String REPORT_KEY_EXPERIMENT_NOBELKEY_1 = "nobelKey1";
    String REPORT_KEY_EXPERIMENT_NOBELKEY_2 = "nobelKey2";
    String REPORT_KEY_MEMBER_ID = "memberId";
    String REPORT_KEY_VIP_HOME = "VipHome";
    String REPORT_KEY_VIP_VERSION = "vip_version";

    // Values
    String REPORT_PARAM_PAGE_NAME_DEFAULT = "page_channelmain_VIPHY_JINGXUAN";
    String REPORT_VALUE_SPMAB_VIP_HOME_JINGXUAN = "a2h07.8166627_viphy_jingxuan";
    String EVENT_ARG_1_EXPOSURE = "ShowContent";
    String EVENT_ARG_2_CUSTOM = "";
    String EVENT_ARG_3_CUSTOM = "";
    int EVENT_ID_CUSTOM = 19999;
    int EVENT_ID_EXPOSURE = 2201;
}
