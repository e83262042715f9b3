package com.youku.pbplayer.player.api.constants;

public interface PlayerEvent extends IEvent
{

    /**
     * Host segment pb_player equals Subject.PLAYER; the trailing slash lets the segment be
     * appended directly.
     */
    String PRE_PLAYER = SCHEME + "://pb_player/";

    /**
     * A begin and a finish notification for plugin creation, with separate per-plugin created,
     * enable and disable notifications next to them.
     */
    String ON_PLUGINS_CREATE_BEGIN = PRE_PLAYER + NOTIFICATION + "/on_plugins_create_begin";
    String ON_PLUGINS_CREATE_FINISH = PRE_PLAYER + NOTIFICATION + "/on_plugins_create_finish";

    String ON_PLUGIN_CREATED = PRE_PLAYER + NOTIFICATION + "/on_plugin_created";
    String ON_PLUGIN_ENABLE = PRE_PLAYER + NOTIFICATION + "/on_plugin_enable";
    String ON_PLUGIN_DISABLE = PRE_PLAYER + NOTIFICATION + "/on_plugin_disable";

    /*********************************notification********************************************************/

    String ON_PLAYER_INIT = PRE_PLAYER + NOTIFICATION + "/init_player";

    String ON_PLAYER_PREPARING = PRE_PLAYER + NOTIFICATION + "/on_player_preparing";

    String ON_PLAYER_PREPARED = PRE_PLAYER + NOTIFICATION + "/on_player_prepared";

    String ON_PLAYER_STARTED = PRE_PLAYER + NOTIFICATION + "/on_player_started";

    String ON_PLAYER_PAUSED = PRE_PLAYER + NOTIFICATION + "/on_player_paused";

    String ON_PLAYER_STOPPED = PRE_PLAYER + NOTIFICATION + "/on_player_stopped";

    String ON_PLAYER_REPLAY = PRE_PLAYER + NOTIFICATION + "/on_player_replay";

    String ON_PLAYER_RELEASED = PRE_PLAYER + NOTIFICATION + "/on_player_released";

    String ON_PLAYER_ERROR = PRE_PLAYER + NOTIFICATION + "/on_player_error";

    String ON_PLAYER_SIZE_CHANGE = PRE_PLAYER + NOTIFICATION + "/on_player_size_change";

    String ON_TURN_PAGE_LOADING = PRE_PLAYER + NOTIFICATION + "/turn_page_loading";
    String ON_TURN_PAGE_NO_LOADING = PRE_PLAYER + NOTIFICATION + "/turn_page_no_loading";

    /**
     * Sent under the notification segment even though the field name reads as a command; the path
     * name is used exactly as spelled here.
     */
    String RELOAD_CURRENT_PAGE = PRE_PLAYER + NOTIFICATION + "/reload_cuurent_page";

    String ON_SUBTITLE_UPDATE = PRE_PLAYER + NOTIFICATION + "/on_subtitle_update";

    String ON_SUBTITLE_SWITCH_CHANGED = PRE_PLAYER + NOTIFICATION + "/on_subtitle_switch_changed";

    String PARENT_TIPS_ENABLED = PRE_PLAYER + NOTIFICATION + "/parent_tips_enabled";

    String PARENT_TIPS_DISABLED = PRE_PLAYER + NOTIFICATION + "/parent_tips_disabled";

    String ON_PARENT_TIPS_SHOW = PRE_PLAYER + NOTIFICATION + "/on_parent_tips_show";
    String ON_PARENT_TIPS_HIDE = PRE_PLAYER + NOTIFICATION + "/on_parent_tips_hide";

    String ON_PARENT_TIPS_CLICKED = PRE_PLAYER + NOTIFICATION + "/on_parent_tips_clicked";

    String ON_THUMB_ICON_CLICKED = PRE_PLAYER + NOTIFICATION + "/on_thumb_icon_clicked";
    String ON_THUMB_ICON_UPDATE = PRE_PLAYER + NOTIFICATION + "/on_thumb_icon_update";

    String ON_THUMB_SCROLLING = PRE_PLAYER + NOTIFICATION + "/on_thumb_scrolling";
    String ON_THUMB_SCROLL_IDLE = PRE_PLAYER + NOTIFICATION + "/on_thumb_scroll_idle";

    String ON_THUMB_SHOW = PRE_PLAYER + NOTIFICATION + "/on_thumb_show";
    String ON_THUMB_HIDE = PRE_PLAYER + NOTIFICATION + "/on_thumb_hide";

    /**
     * One of the few constants under the request segment, as are REQUEST_JUMP_VIP_PAY,
     * REQUEST_SCREEN_MODE_CHANGE, REQUEST_CHANGE_LANG and SHOW_CONTROL_CONTINUE.
     */
    String REQUEST_PLAYER_REPLAY = PRE_PLAYER + REQUEST + "/request_player_replay";


    String REQUEST_JUMP_VIP_PAY = PRE_PLAYER + REQUEST + "/request_jump_vip_pay";

    /**
     * Path name is on_error, not a name carrying with_params.
     */
    String ON_ERROR_WITH_PARAMS = PRE_PLAYER + NOTIFICATION + "/on_error";

    String ON_CHANGE_LANGUAGE = PRE_PLAYER + NOTIFICATION + "/on_change_language";

    String ON_NEW_REQUEST = PRE_PLAYER + NOTIFICATION + "/on_new_request";

    String ON_NO_PREVIOUS_PAGE = PRE_PLAYER + NOTIFICATION + "/on_no_previous_page";
    String ON_NO_NEXT_PAGE = PRE_PLAYER + NOTIFICATION + "/on_no_next_page";

    String ON_SCREEN_MODE_CHANGE = PRE_PLAYER + NOTIFICATION + "/on_screen_mode_changed";

    String ON_TURN_ACTION_DETECTED = PRE_PLAYER + NOTIFICATION + "/on_turn_page_action_detected";

    String ON_PAGE_LOADED = PRE_PLAYER + NOTIFICATION + "/on_page_loaded";

    String ON_GET_PB_INFO_SUCCESS = PRE_PLAYER + NOTIFICATION + "/on_get_video_info_success";
    String ON_GET_PB_INFO_FAILED = PRE_PLAYER + NOTIFICATION + "/on_get_video_info_failed";

    /**
     * The on_turned_to_ values here and the turn_to_ values of TURN_TO_NEXT, TURN_TO_PREVIOUS and
     * TURN_TO_PAGE are different strings, so the two sets are not interchangeable.
     */
    String ON_TURNED_TO_PAGE = PRE_PLAYER + NOTIFICATION + "/on_turned_to_page";

    String ON_TURNED_TO_NEXT = PRE_PLAYER + NOTIFICATION + "/on_turned_to_next";

    String ON_TURNED_TO_PREVIOUS = PRE_PLAYER + NOTIFICATION + "/on_turned_to_previous";

    String ON_SCREEN_SHOT_ERROR = PRE_PLAYER + NOTIFICATION + "/on_screenshot_error";
    String ON_SCREEN_SHOT_FINISHED = PRE_PLAYER + NOTIFICATION + "/on_screenshot_finished";

    String ON_LOADING_START = PRE_PLAYER + NOTIFICATION + "/on_loading_start";
    String ON_LOADING_END = PRE_PLAYER + NOTIFICATION + "/on_loading_end";

    /**
     * Path name is on_current_position_change, not a reading-page name.
     */
    String ON_CURRENT_READING_PAGE_CHANGE = PRE_PLAYER + NOTIFICATION + "/on_current_position_change";

    /**
     * The field names spell DOWANLOAD, while both path names read download_first_page.
     */
    String ON_END_DOWANLOAD_FIRST_PAGE = PRE_PLAYER + NOTIFICATION + "/end_download_first_page";

    String ON_START_DOWANLOAD_FIRST_PAGE = PRE_PLAYER + NOTIFICATION + "/start_download_first_page";

    /*********************************request********************************************************/

    String REQUEST_SCREEN_MODE_CHANGE = PRE_PLAYER + REQUEST + "/screen_mode_change";

    /**
     * REQUEST_CHANGE_LANG maps to the path name change_pb_lang under the request segment.
     */
    String REQUEST_CHANGE_LANG = PRE_PLAYER + REQUEST + "/change_pb_lang";


    /*********************************notification********************************************************/

    // 屏幕锁定/解锁的实时显示状态
    String SCREEN_LOCK_STATE_CHANGE = PRE_PLAYER + NOTIFICATION + "/on_screen_lock_state_changed";

    /**
     * Despite the REQUEST_ prefix, this value sits under the notification segment.
     */
    String REQUEST_PLAYER_TOP_BTN = PRE_PLAYER + NOTIFICATION + "/request_player_top_btn";


    String TURN_TO_NEXT = PRE_PLAYER + NOTIFICATION + "/turn_to_next";
    String TURN_TO_PREVIOUS = PRE_PLAYER + NOTIFICATION + "/turn_to_previous";

    String TURN_TO_PAGE = PRE_PLAYER + NOTIFICATION + "/turn_to_page_no";

    String ON_CONTROL_VISIBILITY_CHANGE = PRE_PLAYER + NOTIFICATION + "/notify_control_show_change";
    String ON_CONTROL_TOP_VISIBILITY_CHANGE = PRE_PLAYER + NOTIFICATION + "/notify_control_top_show_change";

    String ON_SCREEN_LOCK_VISIBILITY_CHANGE = PRE_PLAYER + NOTIFICATION + "/notify_screen_lock_show_change";

    String ON_SCREEN_SHARE_VISIBILITY_CHANGE = PRE_PLAYER + NOTIFICATION + "/notify_screen_share_show_change";

    /**
     * Under the request segment, unlike the notification constants around it.
     */
    String SHOW_CONTROL_CONTINUE = PRE_PLAYER + REQUEST + "/show_control_continue";

    /**
     * Path name is notify_change_video_orientation.
     */
    String ON_CHANGE_PLAYER_ORIENTATION = PRE_PLAYER + NOTIFICATION + "/notify_change_video_orientation";
}
