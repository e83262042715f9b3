/*
 * Defines the player's event names as string constants, each built by appending a path to one
 * shared prefix. The path starts with "notification/", "request/" or "response/", and that segment
 * comes from the value, not from the field name. Being interface fields, they are implicitly
 * public, static and final, and because each one is a constant expression they are fixed at
 * compile time. Code that posts or listens for an event can refer to the field, so both sides use
 * the same string.
 */
package com.youku.oneplayer.api.constants;

/**
 * Each value here is a compile-time constant, so other classes that use it compile the string into
 * their own code. If a value changes, every module that uses it must be recompiled to see the new
 * string, and the constants can also serve as switch case labels.
 */
public interface PlayerEvent extends IEvent {

    String PRE_PLAYER = "kubus://player/";
    //player_own_plugin 播放状态通知
    String ON_PLAYER_START = PRE_PLAYER + "notification/on_player_start";
    /**
     * This value differs from ON_PLAYER_START only in its last segment, "on_real_video_start", so
     * the two strings are distinct events.
     */
    String ON_PLAYER_REAL_VIDEO_START = PRE_PLAYER + "notification/on_real_video_start";
    String ON_PLAYER_INFO = PRE_PLAYER + "notification/on_player_info";
    String ON_PLAYER_PAUSE = PRE_PLAYER + "notification/on_player_pause";
    String ON_PLAYER_SEEK_TO = PRE_PLAYER + "notification/on_player_seek_to";
    String ON_PLAYER_SPEED_CHANGE = PRE_PLAYER + "notification/on_player_speed_change";
    String ON_PLAYER_COMPLETION = PRE_PLAYER + "notification/on_player_completion";
    String ON_DEVICE_ENTRY_FLIP_MODE_CHANGE = PRE_PLAYER + "notification/on_device_flip_mode_change";
    /**
     * The value reads "on_fold_screen_folded_mode_change", which is worded differently from the
     * field name. Anyone matching by the raw string has to copy the value, not rebuild it from the
     * name.
     */
    String ON_FOLD_SCREEN_FOLD_MODE_CHANGE = PRE_PLAYER + "notification/on_fold_screen_folded_mode_change";
    String ON_RESPONSIVE_SCREEN_MODE_CHANGE = PRE_PLAYER + "notification/on_responsive_screen_mode_changed";

    String ON_VIDEO_QUALITY_CHANGE_SUCCESS = PRE_PLAYER + "notification/on_quality_change_success";
    /**
     * The failure value is "on_quality_smooth_change_fail", which does not mirror the success
     * value's wording on the line above.
     */
    String ON_VIDEO_QUALITY_CHANGE_FAILED = PRE_PLAYER + "notification/on_quality_smooth_change_fail";
    String ON_MID_AD_PLAY_START = PRE_PLAYER + "notification/on_mid_ad_play_start";
    String ON_PRE_VIPAD_PLAY_START = PRE_PLAYER + "notification/on_pre_vipad_play_start";
    String ON_PRE_VIPAD_PLAY_END = PRE_PLAYER + "notification/on_pre_vipad_play_end";
    String ON_POST_VIPAD_PLAY_START = PRE_PLAYER + "notification/on_post_vipad_play_start";
    String ON_POST_VIPAD_PLAY_END = PRE_PLAYER + "notification/on_post_vipad_play_end";
    String ON_AFTER_AD_PLAY_START = PRE_PLAYER + "notification/on_after_ad_play_start";
    String ON_AFTER_AD_PLAY_END =  PRE_PLAYER + "notification/on_after_ad_play_end";
    String ON_IMAGE_AD_CLICK = PRE_PLAYER + "notification/on_image_ad_click";
    String ON_AD_PLAY_START = PRE_PLAYER + "notification/on_ad_play_start";
    String ON_AD_PLAY_END = PRE_PLAYER + "notification/on_ad_play_end";
    /**
     * The value is "on_ad_count_change" and has no "time" in it, so it cannot be derived from the
     * field name.
     */
    String ON_AD_TIME_COUNT_CHANGE = PRE_PLAYER + "notification/on_ad_count_change";
    String ON_MID_AD_PLAY_END = PRE_PLAYER + "notification/on_mid_ad_play_end";
    String ON_MID_AD_LOADING_START = PRE_PLAYER + "notification/on_mid_ad_loading_start";
    String ON_PLAYER_REPLAY = PRE_PLAYER + "notification/on_player_replay";
    /**
     * This REQUEST_ field uses the "request/" segment, while ON_PLAYER_REPLAY uses
     * "notification/". The two replay constants are therefore separate strings.
     */
    String REQUEST_PLAYER_REPLAY = PRE_PLAYER + "request/request_player_replay";
    String REQUEST_PLAYER_RESUME_PLAY_CHANGE = PRE_PLAYER + "request/request_player_resume_play_change";
    String ON_PLAYER_PREPARING = PRE_PLAYER + "notification/on_player_preparing";
    String ON_PLAYER_PREPARED = PRE_PLAYER + "notification/on_player_prepared";
    String ON_PLAYER_ERROR = PRE_PLAYER + "notification/on_player_error";
    String REQUEST_GO_BACK = PRE_PLAYER + "notification/on_player_back_click";
    String ON_CANVAS_CHANGE = PRE_PLAYER + "notification/on_canvas_change";
    String ON_VIDEO_SIZE_CHANGE = PRE_PLAYER + "notification/on_video_size_change";
    String ON_CHANGE_LANGUAGE = PRE_PLAYER + "notification/on_change_language";
    /**
     * The value is "on_audio_info_switch_finished", so the name's "sound effect" wording does not
     * appear in the string.
     */
    String ON_SOUND_EFFECT_CHANGED = PRE_PLAYER + "notification/on_audio_info_switch_finished";
    String ON_LOADING_START = PRE_PLAYER + "notification/on_loading_start";
    String ON_CURRENT_POSITION_CHANGE = PRE_PLAYER + "notification/on_current_position_change";
    String ON_LOADING_END = PRE_PLAYER + "notification/on_loading_end";
    /**
     * Three quality constants share no value: this one uses "request/change_video_quality", and
     * the two below use "on_change_quality" and "on_notify_change_video_quality".
     */
    String REQUEST_CHANGE_VIDEO_QUALITY = PRE_PLAYER + "request/change_video_quality";
    String ON_CHANGE_VIDEO_QUALITY = PRE_PLAYER + "notification/on_change_quality";
    String ON_NOTIFY_CHANGE_VIDEO_QUALITY = PRE_PLAYER + "notification/on_notify_change_video_quality";
    /**
     * This value and the next begin with "notify_" rather than "on_" after "notification/".
     */
    String ON_CHANGE_VIDEO_ORIENTATION = PRE_PLAYER + "notification/notify_change_video_orientation";
    String ON_CHANGE_VIDEO_CUT_MODE = PRE_PLAYER + "notification/notify_change_video_cut_mode";
    String REQUEST_SCREEN_MODE_CHANGE = PRE_PLAYER + "request/screen_mode_change";
    String ON_SCREEN_MODE_CHANGE = PRE_PLAYER + "notification/on_screen_mode_changed";
    //play_package 网络状态通知
    String ON_BUFFERING_CHANGE = PRE_PLAYER + "notification/on_buffering_change";
    String ON_VIDEO_FRAME_DROP = PRE_PLAYER + "notification/on_drop_video_frames";
    String ON_VIDEO_CONNECT_DELAY = PRE_PLAYER + "notification/on_video_connect_delay";
    String ON_VIDEO_302_DELAY = PRE_PLAYER + "notification/on_video302_delay";
    String ON_AD_CONNECT_DELAY = PRE_PLAYER + "notification/on_ad_connect_delay";
    String ON_AD_302_DELAY = PRE_PLAYER + "notification/on_ad302_delay";
    String ON_PLAY_HEART_SIXTY = PRE_PLAYER + "notification/on_play_heart_sixty_interval";
    String ON_PLAY_HEART_TWENTY = PRE_PLAYER + "notification/on_play_heart_twenty_interval";
    String ON_GET_VIDEO_INFO_SUCCESS = PRE_PLAYER + "notification/on_get_video_info_success";
    String ON_GET_YOUKU_VIDEO_INFO_SUCCESS = PRE_PLAYER + "notification/on_get_youku_video_info_success";

    String ON_GET_VIDEO_INFO_FAILED = PRE_PLAYER + "notification/on_get_video_info_failed";
    String ON_ERROR_WITH_PARAMS = PRE_PLAYER + "notification/on_error";
    String REQUEST_JUMP_VIP_PAY = PRE_PLAYER + "request/request_jump_vip_pay";
    String REQUEST_PLAYER_COVER = PRE_PLAYER + "request/player_cover";
    String ON_SUBTITLE_SWITCH_CHANGED = PRE_PLAYER + "notification/on_subtitle_switch_changed";
    //view模块会通知controller状态change
    String HIDE_CONTROL = PRE_PLAYER + "request/hide_control";
    String SHOW_CONTROL = PRE_PLAYER + "request/show_control";
    String SHOW_CONTROL_CONTINUE = PRE_PLAYER + "request/show_control_continue";

    String ON_NEW_REQUEST = PRE_PLAYER + "notification/on_new_request";
    String PLAY_VIDEO_WHEN_AD_OVER_TIME = PRE_PLAYER + "request/play_video_when_ad_over_time";

    String ON_SCREEN_LOCK_VISIBILITY_CHANGE = PRE_PLAYER + "notification/notify_screen_lock_show_change";
    String ON_SCREEN_SHARE_VISIBILITY_CHANGE = PRE_PLAYER + "notification/notify_screen_share_show_change";
    String ON_CONTROL_TOP_VISIBILITY_CHANGE = PRE_PLAYER + "notification/notify_control_top_show_change";
    String ON_CONTROL_BOTTOM_VISIBILITY_CHANGE = PRE_PLAYER + "notification/notify_control_bottom_show_change";
    String ON_CONTROL_VISIBILITY_CHANGE = PRE_PLAYER + "notification/notify_control_show_change";
    String ON_PLAYER_VIEW_INIT = PRE_PLAYER + "notification/init_player_view";
    String ON_PLAYER_INIT = PRE_PLAYER + "notification/init_player";
    String REQUEST_PLAYER_REAL_VIDEO_VIEW_WIDTH = PRE_PLAYER + "request/real_video_view_width";
    String REQUEST_PLAYER_REAL_VIDEO_VIEW_HEIGHT = PRE_PLAYER + "request/real_video_view_height";
    String ON_PLAYER_RELEASE = PRE_PLAYER + "notification/on_player_release";
    String ON_PLAYER_DESTROY = PRE_PLAYER + "notification/on_player_destroy";
    String ON_PLAY_MODE_CHANGE = PRE_PLAYER + "notification/on_play_mode_change";

    String SCREEN_LOCK_STATE_CHANGE = PRE_PLAYER + "notification/on_screen_lock_state_changed";
    String IS_DOLBY_ANIMATION_OR_TIP_SHOWING = PRE_PLAYER + "request/is_dolby_animation_or_tip_showing";
    String ON_PLAYER_COVER_CLICK = PRE_PLAYER + "notification/on_player_cover_click";
    String ON_PLAYER_FLIP_MODE_CHANGE = PRE_PLAYER + "notification/on_player_flip_mode_change";
    /**
     * Despite the REQUEST_ prefix, this value lies under "notification/".
     */
    String REQUEST_PLAYER_TOP_BTN = PRE_PLAYER + "notification/request_player_top_btn";

    String HIDE_DOLBY_ANIMATION_OR_TIP = PRE_PLAYER + "request/hide_dolby_animation_or_tip";
    String ON_INTERACTIVE_VIDEO_PLAYER_COMPLETION = PRE_PLAYER + "notification/on_interactive_video_player_completion";

    String ON_LAZY_PLUGINS_CREATE_FINISH = PRE_PLAYER + "notification/on_lazy_plugins_create_finish";
    String ON_AFTERPLAY_PLUGINS_CREATE_FINISH = PRE_PLAYER + "notification/on_after_play_plugins_create_finish";
    String START_CREATE_AFTERPLAY_PLUGIN = PRE_PLAYER + "notification/start_create_afterplay_plugin";

    String ON_PLAYER_BUFFER_VIEW_HIDE = PRE_PLAYER + "notification/on_player_buffer_view_hide";
    String ON_PLAYER_BUFFER_VIEW_SHOW = PRE_PLAYER + "notification/on_player_buffer_view_show";
    String ON_LAZY_PLUGINS_CREATE_BEGIN = PRE_PLAYER + "notification/on_lazy_plugins_create_begin";
    String ON_PLUGINS_CREATE_FINISH = PRE_PLAYER + "notification/on_plugins_create_finish";
    String ON_PLUGINS_CREATE_BEGIN = PRE_PLAYER + "notification/on_plugins_create_begin";
    String ON_PLUGIN_CREATED = PRE_PLAYER + "notification/on_plugin_created";
    String ON_PLUGIN_ENABLE = PRE_PLAYER + "notification/on_plugin_enable";
    String ON_PLUGIN_DISABLE = PRE_PLAYER + "notification/on_plugin_disable";
    String REQUEST_DOLBY_BUTTON_POSITION = PRE_PLAYER + "request/dolby_button_position";
    /**
     * The value is "show_fullscreen_hotseat", which shares no wording with the field name.
     */
    String SHOW_RIGHT_BUTTON_GROUP = PRE_PLAYER + "notification/show_fullscreen_hotseat";
    String REQUEST_OPEN_DOLBY = PRE_PLAYER + "request/open_dolby";
    String REQUEST_CLOSE_DOLBY = PRE_PLAYER + "request/close_dolby";
    String ON_SUBTITLE_UPDATE = PRE_PLAYER + "notification/on_subtitle_update";
    String ON_PLAYER_SEEK_COMPLETE = PRE_PLAYER + "notification/on_player_seek_complete";

    String ON_DOLBY_STATE_CHANGE = PRE_PLAYER + "request/dolby_state";

    String REQUEST_SHOW_DOLBY_INFO = PRE_PLAYER + "request/show_dolby_info";
    String REQUEST_CAN_DOLBY_CLICK = PRE_PLAYER + "request/can_dolby_click";

    /**
     * This is the only value in the interface that uses the "response/" segment.
     */
    String ON_BACK_PLAY_IS_OPEN = PRE_PLAYER + "response/is_open_background_play";
    /**
     * This ON_ field also takes the "request/" segment, while ON_BACK_PLAY_CHANGE below uses
     * "notification/".
     */
    String ON_BACK_PLAY_START = PRE_PLAYER + "request/start_background_play";
    String ON_BACK_PLAY_CHANGE = PRE_PLAYER + "notification/on_back_play_change";

    String ON_VIDEO_SLICE_START = PRE_PLAYER + "notification/on_video_slice_start";
    String ON_VIDEO_SLICE_END = PRE_PLAYER + "notification/on_video_slice_end";

    /**
     * The value is matched character for character, "preload_interactive_video_branchs" included.
     * Using the constant, not retyping the string, keeps both sides equal.
     */
    String REQUEST_PRELOAD_INTERACTIVE_VIDEO_BRANCHS = PRE_PLAYER + "request/preload_interactive_video_branchs";
    String REQUEST_SWITCH_INTERACTIVE_VIDEO_BRANCH = PRE_PLAYER + "request/switch_interactive_video_branch";

    /**
     * The three seek values differ only in their last word, "stop", "start" or "changed". They are
     * separate from ON_PLAYER_SEEK_TO and ON_PLAYER_SEEK_COMPLETE.
     */
    String ON_SEEK_STOP = PRE_PLAYER + "notification/on_seek_stop";
    String ON_SEEK_START = PRE_PLAYER + "notification/on_seek_start";
    String ON_SEEK_CHANGED = PRE_PLAYER + "notification/on_seek_changed";

    /**
     * The value uses "screenshot" as one word, while the field name splits it. The progress and
     * error values below follow the same form.
     */
    String ON_SCREEN_SHOT_FINISHED = PRE_PLAYER + "notification/on_screenshot_finished";
    String ON_SCREEN_SHOT_PROGRESS_UPDATE = PRE_PLAYER + "notification/on_screenshot_progress_update";
    String ON_SCREEN_SHOT_ERROR = PRE_PLAYER + "notification/on_screenshot_error";
}
