/*
 * Constants shared by the multi-screen feature: the extras key for its config, interaction
 * priorities and panel paddings, default entrance and background images, a zoom animation
 * duration, log and view tags, and nested groups of event URIs, entry types, source types,
 * open-parameter keys and tab keys. As interface fields they are all implicitly public static
 * final. The primitive and String ones are compile-time constants that Java inlines into the
 * classes using them, so changing a value means recompiling those classes.
 */
package com.youku.player2.plugin.multiscreen;

/**
 * 多屏常量存放类
 *
 */
public interface MultiScreenConstants {

    //======= EXTRA ==========
    String EXTRA_KEY_INTERACT = "MULTI_SCREEN_CONFIG";


    //======= INTERACT ==========
    int INTERACT_DEFAULT_PRIORITY = 1; //默认优先级
    /**
     * Vertical padding is twice the left and right paddings, which are equal.
     */
    int INTERACT_PADDING_VERTICAL_DP = 30; //互动面板边距
    int INTERACT_PADDING_LEFT_DP = 15;
    int INTERACT_PADDING_RIGHT_DP = 15;

    //多屏入口图
    String DEFAULT_ENTRANCE_URL = "https://static.example/develop/image/2022-06-07/874c2b56a0a2156a6d0fe69d9ecd8207.png";
    //多屏背景图
    String DEFAULT_BG_IMG_URL = "https://img.cdn.example/tfs/TB1LoG0R4D1gK0jSZFsXXbldVXa-1334-750.jpg";

    int DEFAULT_MULTISCREEN_ZOOM_ANIMATION_DURATION = 500;

    //是否优先使用多屏demo
    boolean IS_ENABLE_MULTI_SCREEN_DEMO = false;

    String TAG = "MultiScreen";

    // 多屏Cover的Tag
    String TAG_COVER_VIEW = "multi_screen_cover_view";

    /**
     * Events are told apart only by these exact strings. Most REQUEST names use the
     * multiscreen/request path, but the business, reaction and red-packet entries use the
     * player/notification path.
     */
    interface EventType {
        String REQUEST_HIDE_MULTI_SCREEN = "kubus://multiscreen/request/request_hide_multi_screen";
        String REQUEST_HIDE_MULTI_SCREEN_DIRECT = "kubus://multiscreen/request/request_hide_multi_screen_direct";
        String REQUEST_SHOW_MULTI_SCREEN = "kubus://multiscreen/request/request_show_multi_screen";

        String REQUEST_MULTI_SCREEN_CLOSE_RIGHT_HALF = "kubus://multiscreen/request/close_right_half";
        String REQUEST_MULTI_SCREEN_OPEN_RIGHT_HALF = "kubus://multiscreen/request/open_right_half";
        String REQUEST_IS_MULTI_SCREEN_SHOW = "kubus://multiscreen/request/request_is_multi_screen_show";
        String REQUEST_MULTI_SCREEN_UPDATE_START_ARGS = "kubus://multiscreen/request/update_multiscreen_start_args";
        String REQUEST_MULTI_SCREEN_UPDATE_PLUGIN_MODE = "kubus://multiscreen/request/update_multiscreen_plugin_mode";
        String REQUEST_MULTI_SCREEN_UPDATE_END_ARGS = "kubus://multiscreen/request/update_multiscreen_end_args";
        String REQUEST_MULTI_SCREEN_HIDE_HALF_SCREEN = "kubus://multiscreen/request/request_hide_half_screen";

        String REQUEST_MULTI_SCREEN_CONFIG_UPDATE = "kubus://multiscreen/request/request_multi_screen_config_update";

        String REQUEST_MULTI_SCREEN_BUSINESS_OPEN = "kubus://player/notification/open_multi_screen_business";
        String REQUEST_MULTI_SCREEN_BUSINESS_CLOSE = "kubus://player/notification/close_multi_screen_business";

        String REQUEST_MULTI_SCREEN_REACTION_OPEN = "kubus://player/notification/open_multi_screen_reaction";
        String REQUEST_MULTI_SCREEN_REACTION_CLOSE = "kubus://player/notification/close_multi_screen_reaction";

        // 多屏创作玩法
        String REQUEST_RED_PACKET_BUSINESS_OPEN = "kubus://player/notification/open_red_packet_screen_business";

        /**
         * These come in pairs, will-enter and entered, and will-exit and exited, alongside the
         * REQUEST entries above.
         */
        String NOTIFY_MULTI_SCREEN_WILL_ENTER = "kubus://multiscreen/notification/notify_multi_screen_will_enter";
        String NOTIFY_MULTI_SCREEN_WILL_EXIT = "kubus://multiscreen/notification/notify_multi_screen_will_exit";
        String NOTIFY_MULTI_SCREEN_ENTERED = "kubus://multiscreen/notification/notify_multi_screen_entered";
        String NOTIFY_MULTI_SCREEN_EXITED = "kubus://multiscreen/notification/notify_multi_screen_exited";

        // 播放器内覆盖层
        String REQUEST_HIDE_MULTI_SCREEN_COVER_ON_PLAY_VIEW = "kubus://multiscreen/request/request_hide_multi_cover_on_play_view";
        /**
         * Pairs with the hide request above for the cover layer inside the player view.
         */
        String REQUEST_SHOW_MULTI_SCREEN_COVER_ON_PLAY_VIEW = "kubus://multiscreen/request/request_show_multi_cover_on_play_view";
    }


    //======= PRIORITY ==========
    interface InteractPriority {
        //所有业务走互动的优先级
        int INTERACT_BUSINESS_PRIORITY = 5;
        /**
         * The values run from 5 for business down to 2 for play end, and the outer
         * INTERACT_DEFAULT_PRIORITY of 1 sits below all of them.
         */
        int INTERACT_PRE_AD_PRIORITY = 4;
        /**
         * 付费(付费专区 多屏付费，切换清晰度付费)会员弹屏
         */
        int INTERACT_VIP_PAY_PRIORITY = 3;
        /**
         * One step above the default priority of 1.
         */
        int INTERACT_PLAY_END_PRIORITY = 2;
    }

    //======= EnterType ==========
    interface EnterType {
        /**
         * KEY_ENTER_TYPE takes ENTER_TYPE_PASSIVE or ENTER_TYPE_ACTIVE as its value.
         */
        String KEY_ENTER_TYPE = "enterType";
        String ENTER_TYPE_PASSIVE = "passive"; //被动
        String ENTER_TYPE_ACTIVE = "active"; //主动

        /**
         * A key only; its value type is not fixed here.
         */
        String KEY_FORCE_ENTER = "forceEnter";

        /**
         * KEY_BUSINESS_TYPE takes one of the BUSINESS_TYPE values below. BUSINESS_TYPE_COMMENT
         * shares the string "comment" with TabKey.TAB_KEY_COMMENT, but the two belong to different
         * keys.
         */
        String KEY_BUSINESS_TYPE = "businessType";
        String BUSINESS_TYPE_COMMENT = "comment";
        String BUSINESS_TYPE_LEFT_ENTRY = "leftEntry";
        String BUSINESS_TYPE_END_RECOMMEND = "endRecommend";
        String BUSINESS_TYPE_END_SINGLE_RECOMMEND = "endsingleRecommend";

    }

    //======= SOURCE_TYPE ==========
    interface SourceType {
        /**
         * Identifiers for where a multi-screen request came from, matched as plain strings.
         */
        String VIP_PAY = "vipPay"; //付费
        String FOCUS_PRE_AD = "focusPreAD"; //焦点图
        String VIDEO_RECOMMEND = "videoRecommend"; //视频推荐
        String MULTI_SCREEN_COMMON_CONTAINER = "common_multi_screen_container"; //多屏通容器
        String MULTI_SCREEN_BUSINESS = "multi_screen_business"; //多屏业务容器
        String MULTI_SCREEN_FAMOUS_DANMAKU = "multi_screen_famous_danmaku"; //名人弹幕
        String MULTI_SCREEN_REACTION_PAY = "multi_screen_reaction_pay";
    }


    //======= OPEN MULTI SCREEN PARAMS ==========
    interface OpenMultiscreenParam {
        /**
         * Key names for the arguments used when opening the multi-screen; the types of their
         * values are not fixed here.
         */
        String TYPE_PARAM = "type"; //类型
        String UNIC_URL_PARAM = "unicUrl";
        String LOGO_URL_PARAM = "logoUrl"; //头像url
        String ENABLE_SCREEN_CHANGE_PARAM = "enableScreenChange"; //是否运行横竖屏切换
        String WIDTH_MODE_PARAM = "widthMode"; //宽屏模式
        String BACKGROUND_DEFAULT_COLOR_PARAM = "bgDefaultColor"; //背景默认色值
        String BACKGROUND_URL_PARAM = "bgUrl"; //背景图地址
        String PLUGIN_TYPE_PARAM = "pluginType"; //要打开的插件类型
        String BIZ_TYPE_PARAM = "bizType";
    }

    /**
     * KEY_TAB is the key, and TAB_KEY_COMMENT or TAB_KEY_HOT is its value.
     */
    interface TabKey {
        String KEY_TAB = "tabKey"; //保存名人弹幕上TAB
        String TAB_KEY_COMMENT = "comment"; //评论
        String TAB_KEY_HOT = "hot"; //名人弹幕
    }
}
