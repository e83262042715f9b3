/*
 * Collects routing constants: request codes, full route URIs, scheme-less keys and host-path
 * fragments, and two nested groups of intent extra keys. Fields declared in an interface are
 * implicitly public, static and final, so each String and int here is a compile-time constant,
 * while the orientation list is built when the interface is initialized. Several URIs end in a
 * query prefix such as '=' or '?', so callers concatenate a value onto them.
 */
package com.yc.sdk.module.route;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC: 路由常量
 */
public interface RouterConstant {
    /**
     * The three request codes differ, so a result handler can tell which request a returned result
     * belongs to.
     */
    static final int REQUEST_CODE_GOTO_SETTING = 1003;
    static final int REQUEST_CODE_GOTO_QUESTION = 1004;
    static final int REQUEST_CODE_GOTO_LOGIN = 1005;


    /**
     * Scheme-less key starting at '://', so a contains check matches the audio player route
     * whatever scheme precedes it, such as the one in URI_AUDIO.
     */
    String URI_AUDIO_KEY = "://child/audio_player";

    String URI_AUDIO = "youkukids://child/audio_player";

    String URI_VIDEO_HOME = "youku://child/video/home";

    String URI_EXPERT_LIST = "youku://child/expert/list";

    /**
     * Ends with the query key and an empty value, so a caller appends the id directly; appending
     * "42" gives "...expertYtid=42".
     */
    String URI_EXPERT_DETAIL = "youku://child/expert/detail?expertYtid=";

    String URI_CACHE_MANAGER = "youku://child/cache_manage";

    String URI_HISTORY_MANAGER = "youku://child/history_manage";

    String URI_FAVOR_MANAGER = "youku://child/favor_manage";

    String URI_CHILD_PLAYER = "youku://child/detail";

    String URI_CHILD_PLAYER_LEARN = "youku://child/detail_learn";

    String URI_TEXT_SEARCH = "youku://search";

    /**
     * 进入家长中心
     */
    String URI_PARENT_HOME = "youku://parent/home";

    /**
     * 进入家长中心的设置
     */
    String URI_SETTINGS = "youku://parent/home?tab=manage";

    /**
     * 进入家长中心的管理入口
     */
    String URI_PARENT_MANAGER = "youku://child/parent/home?tab=manage";


    String URI_PARENT_SETTING = "youku://child/parent/home?tab=setting";


    /**
     * 调用语音识别跳转
     */
    String AUDIO_SEARCH = "youku://child/search_voice";

    String URI_CHILD_PICTURE_BOOK_DETAIL = "youku://child/picture_book/detail";

    /**
     * Same scheme-less pattern as URI_AUDIO_KEY, cut from URI_CHILD_PICTURE_BOOK_DETAIL.
     */
    String URI_CHILD_PICTURE_BOOK_DETAIL_KEY = "://child/picture_book/detail";

    String URI_CHILD_PICTURE_BOOK_RECOMMEND = "youku://child/picture_book/recommend";

    String URI_CHILD_PICTURE_BOOK_TEST = "youku://child/picture_book/test";

    String URI_CHILD_PICTURE_BOOK_SCG = "youku://child/parent/ranklist_v";
    String VIP_PAY = "youkukids://vippay/kids";
    String URI_BLACKLIST = "youku://child/black_list";
    String URI_WEB_VIEW_ACTIVITY = "youkukids://h5";//横屏
    String URI_WEB_VIEW_ACTIVITY_P = "youkukids://h5/portrait";//竖屏
    /**
     * Intent extra keys for the web view pages. EXTRA_BROWSER_TYPE_OTHERS,
     * EXTRA_ORIENTATION_VALUE_PORTRAIT and EXTRA_RESIZE_VALUE_NO are values for the matching keys,
     * not keys themselves.
     */
    interface WebParam {
        String EXTRA_URL = "url";
        String EXTRA_SPM = "spm";
        String EXTRA_BROWSER_TYPE = "browser_type";
        String EXTRA_BROWSER_TYPE_OTHERS = "others";
        String EXTRA_TITLE = "title";
        String EXTRA_ORIENTATION = "orientation";
        String EXTRA_ORIENTATION_VALUE_PORTRAIT = "portrait";
        String EXTRA_PAGENAME = "pagename";
        String EXTRA_SHARE_PLATFORM = "share_platform";
        String EXTRA_IS_PAY_PAGE = "is_pay_page";
        String EXTRA_IMMERSIVE = "immersive";
        String EXTRA_NOT_DO_WEBVIEW_RESIZE = "resize";
        String EXTRA_RESIZE_VALUE_NO = "NO";
        String EXTRA_FORCE_HIDE_TITLEBAR = "forceHidetitlebar";
        String EXTRA_IS_SHOW_TITLEBAR = "titlebar";
        String EXTRA_IS_SHOW_TOOLBAR = "toolbar";
    }

    String FRIB_PAGE_URI = "youkukids://child/frib";
    /**
     * Ends with '?', so query parameters are appended directly.
     */
    String URI_RIGHT = "youkukids://child/rights_detail?";

    String URI_BABY_AVATAR_EDIT = "youku://child/avatar_edit";
    String URI_BABY_NICKNAME_EDIT = "youku://child/nickname_edit";
    String URI_CHILD_BLACK_LIST = "youku://child/black_list";

    String URI_GAME_CENTER = "youkukids://child/game_center";
    String URI_GAME_CONTAINER = "youkukids://child/game_container";
    String URI_DISNEY_GAME = "youku://child/webview";
    String URI_CHILD_RECOMMEND_LIST = "youku://child/recommend_list";
    String URI_STAR_SHOPS = "youkukids://child/star_shops";

    String URI_BOOK_HOME = "youku://child/picture_book/home";
    String URI_CHILD_PICTURE_BOOK_SERIES = "youku://child/picture_book/series";
    /**
     * Host and path only, with no scheme, the same form as the entries of
     * TWO_ORIENTATION_ACTIVITY_HOST_PATHS.
     */
    String AP_SCHEME_PLAYER = "child/detail";

    String AP_SCHEME_PLAYER_PLAYLIST = "child/playlist";

    /**
     * Intent extra keys for the player detail page. The MODE_ strings are the values stored under
     * INTENT_KEY_MODE. The keys mix case styles, such as videoID and playListId, so they must be
     * copied exactly.
     */
    interface DetailParam {
        String INTENT_KEY_FROM_INDEX = "index";
        String INTENT_KEY_LEARN_TYPE = "learn_type";
        String INTENT_KEY_TASK_ID = "taskId";
        String INTENT_KEY_DIRECT_FULLSCREEN = "isFullscreen";
        String INTENT_KEY_FLOW_ID = "flowId";
        String INTENT_KEY_MODE = "mode";
        String MODE_INVALID = "MODE_INVALID";
        String MODE_VID = "MODE_VID";
        String MODE_SHOWID = "MODE_SHOWID";
        String MODE_SHOWID_INDEX = "MODE_SHOWID_INDEX";
        String MODE_PLAYLIST_VID = "MODE_PLAYLIST_VID";
        String INTENT_KEY_SHOW_ID = "showId";
        String INTENT_KEY_VIDEO_ID = "videoID";
        String INTENT_KEY_FROM_YOUKU = "from_youku";
        String INTENT_KEY_COURSE_PLAYLIST = "course_playlist";
        String INTENT_KEY_PLAYLIST_NAME = "playlistName";
        String INTENT_KEY_PLAYLIST_ID = "playListId";
        String INTENT_KEY_PICTURE_BOOK_ID = "pictureBookId";
        String INTENT_KEY_LESSON_ID = "lesson_id";
        String INTENT_KEY_FROM_ROUTER = "fromRouter";
        String INTENT_KEY_IS_FROM_BAR = "frombar";
        String INTENT_KEY_PICTURE_BOOK_SERIES_ID = "bookSeriesId";
        String INTENT_KEY_PICTURE_BOOK_SCG_ID = "scgId";
        String INTENT_KEY_FROM_LANGUAGE = "language";
        String INTENT_KEY_FROM_CHANNEL = "fromChannel";
        String INTENT_KEY_IS_CACHE = "isCache";
    }

    /**
     * 支持横竖屏切换的页面(host + path,不含 scheme)
     */
    List<String> TWO_ORIENTATION_ACTIVITY_HOST_PATHS = new ArrayList<String>() {
        {
            // Runs once in the anonymous ArrayList subclass's instance initializer when the
            // interface's static fields are initialized. addU can be called here even though it is
            // declared below, because methods need no earlier declaration.
            addU(RouterConstant.URI_DISNEY_GAME);
            addU(RouterConstant.URI_WEB_VIEW_ACTIVITY);
        }

        void addU(String u) {
            if (u.contains("://")) {
                String[] split = u.split("://");
                if (split.length > 1) {
                    add(split[1]);
                }
            }
        }
    };

    /**
     * Ends at 'videoId=', so the video id is appended directly.
     */
    String KNOWLEDGE_PLAYER = "youku://child/knowledge/player?videoId=";
    String BABY_INFO_EDIT_DIALOG = "youkukids://dialog/baby_info_edit";

    /**
     * Already carries a nodeId query, so any added parameter must start with '&', not '?'.
     */
    String URI_CHILD_STAR_LIST = "youku://child/star/list?nodeId=4770";
    String URI_TEXT_SEARCH_PARENT = "youku://search?nodeId=5150&parent=true";
    String URI_CHILD_USER_CENTER = "youku://child/user_center";
    String URI_CHILD_LEARN_REPORT = "youku://child/learn_report";
    String URI_CHILD_LEARN_GUIDE = "youku://child/learn_guide_level";
    String URI_CHILD_INTERACTION_MAIN = "youku://child/interaction/main";
    String URI_CHILD_INTERACTION_TASK = "youku://child/interaction/task";
}
