/*
 * Defines the string keys for requests sent to the player and for notifications it publishes, all
 * inside one nested interface. Almost every key is built from the shared prefix, then a request/
 * or notification/ segment, then a name. Callers post or subscribe with these constants, so the
 * string value must match, not the field name. The fields are compile-time constants, so their
 * values are copied into the classes that use them, and changing one requires recompiling those
 * callers.
 */
package com.youku.player.plugins.playercore;

import com.youku.oneplayer.api.constants.IEvent;

/**
 * Holds no state or methods of its own; it only serves as the outer name for the nested event
 * interface.
 */
public class ApiConstants {

    /**
     * Fields in an interface are implicitly public static final, and each one here is built only
     * from string constants, so all of them are compile-time constants that can be used in switch
     * labels.
     */
    public interface PlayerEvent extends IEvent {
        /**
         * 播放器事件前缀
         */
        String PRE_PLAYER = "kubus://player/";
        /**
         * 开始播放
         */
        String START = PRE_PLAYER + "request/start";
        /**
         * 暂停播放
         */
        String PAUSE = PRE_PLAYER + "request/pause";
        /**
         * 停止播放
         */
        String STOP = PRE_PLAYER + "request/stop";
        /**
         * 释放
         */
        String RELEASE = PRE_PLAYER + "request/release";
        /**
         * 设置音量
         */
        String SET_VOLUME = PRE_PLAYER + "request/set_volume";
        /**
         * 设置静音
         */
        String SET_MUTE = PRE_PLAYER + "request/set_mute";

        String SET_PLAYER_TEXTURE_LISTENER = PRE_PLAYER + "request/set_player_texture_listener";
        /**
         * 设置seek到的点
         */
        String SEEK = PRE_PLAYER + "request/seek";
        /**
         * 跳过前贴广告
         */
        String SKIP_PRE_AD = PRE_PLAYER + "request/skip_pre_ad";
        /**
         * 切换清晰度
         */
        String CHANGE_QUALITY = PRE_PLAYER + "request/change_quality";
        /**
         * 设置视频填充模式
         */
        String SET_VIDEO_REND_CUT_MODE = PRE_PLAYER + "request/set_video_rend_cut_mode";

        /**
         * Gravity request key, following the same lower-case, underscore-separated request/
         * pattern as its neighbours.
         */
        String SET_GRAVITY = PRE_PLAYER + "request/set_gravity";
        /**
         * 设置倍速播放
         */
        String SET_PLAY_SPEED = PRE_PLAYER + "request/set_play_speed";
        /**
         * 设置循环播放
         */
        String SET_LOOP_PLAY = PRE_PLAYER + "request/set_loop_play";
        /**
         * 设置是否不停止播放
         */
        String SET_NOTSTOPFLAG = PRE_PLAYER + "request/set_notstopflag";
        /**
         * 设置最大缩放比例
         */
        String SET_MAX_ZOOM_SCALE = PRE_PLAYER + "request/set_max_zoom_scale";
        /**
         * 缩放
         */
        String SET_ZOOM = PRE_PLAYER + "request/set_zoom";

        /**
         * Getter-style keys such as this one use the same request/ segment as commands, so the key
         * itself does not show whether a reply is expected.
         */
        String GET_CURRENT_ZOOM_SCALE = PRE_PLAYER + "request/get_current_zoom_scale";

        /**
         * The field name ends in CLICKED, but the string sits under request/ and ends in
         * raphael_multiscene_clicked, so subscribers must match this exact value.
         */
        String RAPHAEL_ON_MULTISCENE_BUTTON_CLICKED = PRE_PLAYER + "request/raphael_multiscene_clicked";
        /**
         * 可以展示多机位按钮
         */
        String RAPHAEL_CAN_SHOW_MULTISCENE_BUTTON = PRE_PLAYER + "request/raphael_can_show_multiscene_button";

        /**
         * The hide and send keys differ only in their last path segment, and both sit under
         * request/.
         */
        String RAPHAEL_HIDE_BUY_EVENT = PRE_PLAYER + "request/raphael_hide_buy_event";
        /**
         * This value must stay distinct from the hide key above, because routing is by exact
         * string.
         */
        String RAPHAEL_SEND_BUY_EVENT = PRE_PLAYER + "request/raphael_send_buy_event";
        /**
         * 调整渲染View的大小以及位置
         */
        String RAPHAEL_RELAYOUT_PLAYERVIEW = PRE_PLAYER + "request/raphael_relayout_playerview";
        /**
         * 获取VideoView的显示区域
         */
        @Deprecated
        String RAPHAEL_REQUEST_PLAYERVIEW_LOCATION = PRE_PLAYER + "request/raphael_get_playerview_location";
        /**
         * 判断当前是否属于多机位模式
         */
        String RAPHAEL_IS_MULTISCENE_MODE = PRE_PLAYER + "request/raphael_is_multiscene_mode";
        /**
         * 切换到多机位
         */
        String CHANGE_TO_MULTISCENE = PRE_PLAYER + "request/change_to_multiscene";

        /**
         * Updates a scene id; SWITCH_SCENE_ID further down is a separate key with its own string,
         * and the two do not overlap.
         */
        String RAPHAEL_UPDATE_SCENE_ID = PRE_PLAYER + "request/raphael_update_scene_id";

        /**
         * Enter and the matching exit key below are independent strings; any ordering between them
         * is up to the sender and the handler.
         */
        String RAPHAEL_ENTER_MIXED_MODE = PRE_PLAYER + "request/raphael_enter_mixed_mode";

        /**
         * Exit counterpart of the enter key above, differing only in enter versus exit.
         */
        String RAPHAEL_EXIT_MIXED_MODE = PRE_PLAYER + "request/raphael_exit_mixed_mode";
        /**
         * 设置参数
         */
        String RAPHAEL_SET_PARAMS = PRE_PLAYER + "request/raphael_set_params";

        /**
         * Filter configuration and filter selection are two distinct keys whose strings share the
         * set_filter stem. Exact matching keeps them apart, but a prefix match on set_filter would
         * catch both.
         */
        String SET_FILTER_CONFIG = PRE_PLAYER + "request/set_filter_config";
        String SET_FILTER = PRE_PLAYER + "request/set_filter";

        /**
         * 设置播放进度监听器
         */
        String SET_POSITION_LISTENER = PRE_PLAYER + "request/set_position_listener";

        /**
         * 设置进度监听频率
         */
        String SET_POSITION_FRENQUENCY = PRE_PLAYER + "request/set_position_frequency";

        /**
         * 切换渲染Surface
         */
        String CHANGE_SURFACE = PRE_PLAYER + "request/change_surface";

        /**
         * The string keeps the upper-case SR suffix, so a case-sensitive match needs change_to_SR,
         * not change_to_sr.
         */
        String CHANGE_TO_SR = PRE_PLAYER + "request/change_to_SR";

        /**
         * 播放一个视频
         */
        String PLAY_VIDEO = PRE_PLAYER + "request/play_video";
        /**
         * 播放一个视频的URL
         */
        String PLAY_URL = PRE_PLAYER + "request/play_url";
        /**
         * 更新水印
         */
        String PLAYER_UPDATE_WATER = PRE_PLAYER + "request/player_update_water";
        /**
         * 设置回放参数
         */
        String SET_PLAYBACK_PARAM = PRE_PLAYER + "request/set_playback_param";

        /**
         * 新请求进来的通知
         */
        String ON_NEW_REQUEST = PRE_PLAYER + "notification/on_new_request";
        /**
         * onNewTrack
         */
        String ON_NEW_TRACK = PRE_PLAYER + "notification/on_new_track";
        /**
         * 视频渲染真正开始
         */
        String ON_PLAYER_REAL_VIDEO_START = PRE_PLAYER + "notification/on_real_video_start";

        /**
         * 查询六自由度播放相关信息
         */
        String QUERY_SIX_DOF_ANGLE = PRE_PLAYER + "request/get_six_dof_angle";

        /**
         * 播放器失去音频焦点
         */
        String PLAYER_AUDIO_FOCUS_LOSS = PRE_PLAYER + "notification/player_audio_focus_loss";
        /**
         * 播放器获取音频焦点
         */
        String PLAYER_GET_AUDIO_FOCUS = PRE_PLAYER + "request/player_get_audio_focus";

        /**
         * 设置混合时的图片
         */
        String MIX_FILL_IMAGE = PRE_PLAYER + "request/mix/info/fillimage";
        /**
         * 点击事件
         */
        String MIX_CLICK = PRE_PLAYER + "request/mix/click";
        /**
         * 设置混合时模式
         */
        String MIX_CHANGE_MODE = PRE_PLAYER + "request/mix/info/change/mode";
        /**
         * 更新混合时图片
         */
        String MIX_UPDATE = PRE_PLAYER + "request/mix/update";
        /**
         * 更新混合时的场景
         */
        String MIX_UPDATE_SCENE = PRE_PLAYER + "request/mix/updateScene";
        /**
         * 设置滑动事件
         */
        String MIX_SLIDE = PRE_PLAYER + "request/mix/slide";
        /**
         * 混合时的选中事件
         */
        String MIX_VIEW_SELECTED = PRE_PLAYER + "notification/mix/selected";
        /**
         * Also under the notification/mix/ path, beside the selected key, with an extra
         * selected_element segment.
         */
        String MIX_VIEW_SELECTED_ELEMENT = PRE_PLAYER + "notification/mix/selected_element";
        String MIX_ERROR_REPORT = PRE_PLAYER + "notification/mix/error";

        /**
         * 显示浮层小窗
         */
        String SHOW_TINYWINDOW = PRE_PLAYER + "request/show_tinywindow";
        /**
         * 切换播放器surfaceView
         */
        String CHANGE_SURFACEVIEW = PRE_PLAYER + "request/change_surfaceview";
        /** 显示浮层小窗的结果通知 */
        String ON_SHOW_TINYWINDOW_RESULT = PRE_PLAYER + "request/on_show_tinywindow_result";
        /** 获取播放器PlayerView的信息 */
        String GET_PLAYER_VIEW_INFO = PRE_PLAYER + "request/get_player_view_info";
        /** 设置音效过滤 */
        String SET_SOUND_EFFECT_FILTER = PRE_PLAYER + "request/set_sound_effect_filter";
        /** 是否支持音效相关设置 */
        String IS_SUPPORT_AUDIO_ENHANCE = PRE_PLAYER + "request/is_support_audio_enhance";
        /** 设置音效增强 */
        String SET_AUDIO_ENHANCE = PRE_PLAYER + "request/set_audio_enhance";
        /**
         * Named as a result notification but placed under request/, like the tiny-window result
         * key above; the path segment comes from the string, not from the name.
         */
        String ON_AUDIO_ENHANCE_OPEN_NOTIFY = PRE_PLAYER + "request/on_audio_enhance_open_result";
        /**
         * 小窗退出
         */
        String ON_TINYWINDOW_EXIT = PRE_PLAYER + "request/on_tinywindow_exit";
        /**
         * 通知播放完成
         */
        String NOTIFY_PLAYER_COMPLETE = PRE_PLAYER + "request/notify_player_complete";
        /**
         * 设置背景虚化程度
         */
        String SET_FRAME_BLUR_RADIUS = PRE_PLAYER + "request/set_frame_blur_radius";
        /** 按key获取播放器信息 */
        String GET_PLAYER_INFO_BY_KEY = PRE_PLAYER + "request/get_player_info_by_key";

        String GET_PARAMETER_STRING = PRE_PLAYER + "request/get_parameter_string";

        /**
         * Size-change key under notification/, unlike the request/ keys around it.
         */
        String ON_VIDEO_SIZE_CHANGED = PRE_PLAYER + "notification/on_video_size_changed";

        /**
         * Single-frame screenshot key; the multi-frame keys below form a separate begin and end
         * pair.
         */
        String SCREENSHOT_ONE_FRAME = PRE_PLAYER + "request/screenshot_one_frame";
        /**
         * 开始多帧截图
         */
        String SCREENSHOT_MULTI_FRAMES_BEGIN = PRE_PLAYER + "request/screenshot_multi_frames_begin";
        /**
         * End counterpart of the multi-frame begin key above.
         */
        String SCREENSHOT_MULTI_FRAMES_END = PRE_PLAYER + "request/screenshot_multi_frames_end";
        /**
         * 缩略图预览变化事件
         */
        String ON_SCREENSHOT_PREVIEW_CHANGE = PRE_PLAYER + "request/on_screenshot_preview_change";

        /**
         * This key and the following screenshot result keys are named ON_, but all of them live
         * under request/, so they must be matched by these exact strings.
         */
        String ON_SCREENSHOT_FINISHED = PRE_PLAYER + "request/on_screenshot_finished";

        String ON_SCREENSHOT_PREVIEW_END = PRE_PLAYER + "request/on_screenshot_preview_end";

        String ON_SCREENSHOT_ERROR = PRE_PLAYER + "request/on_screenshot_error";

        String ON_SCREENSHOT_PROGRESS = PRE_PLAYER + "request/on_screenshot_progress";

        String ON_SCREENSHOT_VIDEO_ENCODER_MODE = PRE_PLAYER + "request/on_screenshot_video_encoder_mode";

        /**
         * The field name and the string differ: the value ends in get_position_without_ad, and
         * that is what subscribers see.
         */
        String GET_REAL_POSITION = PRE_PLAYER + "request/get_position_without_ad";

        String SET_AUDIO_CALLBACK = PRE_PLAYER + "request/set_audio_callback";

        /** 刷新VideoView大小 */
        String REFRESH_VIDEO_VIEW_SIZE = PRE_PLAYER + "request/refresh_video_view_size";

        /**
         * The string is continueplay, with no underscore, unlike most keys here.
         */
        String CONTINUEPLAY = PRE_PLAYER + "request/continueplay";

        String REPLAY = PRE_PLAYER + "request/replay";

        String CHANGE_PLAYER_VIEW_SIZE = PRE_PLAYER + "request/change_player_view_size";

        String ON_PLAYER_COMPLETE = PRE_PLAYER + "notification/on_player_complete";

        String ON_PLAYER_STOP = PRE_PLAYER + "notification/on_player_stop";

        String ON_PLAYER_PAUSE = PRE_PLAYER + "notification/on_player_pause";

        String ON_PLAYER_START = PRE_PLAYER + "notification/on_player_start";

        String ON_PLAYER_POSITION_CHANGE = PRE_PLAYER + "notification/on_player_position_change";

        String ON_PLAYER_ERROR = PRE_PLAYER + "notification/on_player_error";

        String ON_PLAYER_SEEK_TO = PRE_PLAYER + "notification/on_player_seek_to";

        String ON_PLAYER_PREPARED = PRE_PLAYER + "notification/on_player_prepared";

        String ON_PLAYER_RELEASE = PRE_PLAYER + "notification/on_player_release";

        /**
         * Generic info notification key, kept separate from the specific player notifications
         * above.
         */
        String ON_INFO = PRE_PLAYER + "notification/on_info";

        String ON_ABR_SWITCH_FINISHED = PRE_PLAYER + "notification/on_abr_switch_finished";

        /**
         * Quality change start, failed and success are three separate notification keys, so a
         * listener that wants the outcome must subscribe to the last two.
         */
        String ON_VIDEO_QUALITY_CHANGE_START = PRE_PLAYER + "notification/on_video_quality_change_start";

        String ON_VIDEO_QUALITY_CHANGE_FAILED = PRE_PLAYER + "notification/on_video_quality_change_failed";

        String ON_VIDEO_QUALITY_CHANGE_SUCCESS = PRE_PLAYER + "notification/on_video_quality_change_success";

        /**
         * This key sits under request/ despite its ON_ name, and liveData is mixed case, so
         * matching must be case-sensitive on the exact value.
         */
        String ON_LIVE_DATA_TRACK_REFRESH = PRE_PLAYER + "request/on_liveData_with_track_refresh";

        /**
         * Loading start and the loading end key below form a pair of notification keys.
         */
        String ON_LOADING_START = PRE_PLAYER + "notification/on_loading_start";

        String ON_LOADING_END = PRE_PLAYER + "notification/on_loading_end";

        String CHANGE_LANGUAGE = PRE_PLAYER + "request/change_language";

        String SWITCH_SCENE_ID = PRE_PLAYER + "request/switch_scene_id";

        /**
         * The ad start, end and count-down keys are all notification/ keys.
         */
        String ON_AD_START = PRE_PLAYER + "notification/on_ad_start";

        String ON_AD_END = PRE_PLAYER + "notification/on_ad_end";

        String ON_AD_COUNT_DOWN = PRE_PLAYER + "notification/on_ad_count_down";

        String GET_RENDER_TYPE = PRE_PLAYER + "request/get_render_type";

        String GET_OP_VIDEO_INFO = PRE_PLAYER + "request/get_op_video_info";

        /**
         * The play-info request and its result notification form a pair, as do the _alone variants
         * below; match each result to its own request key.
         */
        String REQUEST_PLAYINFO = PRE_PLAYER + "request/request_playInfo";

        String ON_REQUEST_PLAYINFO_RESULT = PRE_PLAYER + "notification/on_request_playInfo_result";

        /**
         * The _alone suffix is appended after request_playInfo, so a prefix match on
         * request_playInfo would catch both variants.
         */
        String REQUEST_PLAYINFO_ALONE = PRE_PLAYER + "request/request_playInfo_alone";

        String ON_REQUEST_PLAYINFO_RESULT_ALONE = PRE_PLAYER + "notification/on_request_playInfo_result_alone";

        String SET_GOOGLE_AD_INFO = PRE_PLAYER + "request/set_google_ad_info";

        String ON_MONITOR_POINT = PRE_PLAYER + "notification/on_monitor_point";

        /**
         * The two SEI notification keys differ only in pick versus interact.
         */
        String ON_PICK_SEI_NOTIFY = PRE_PLAYER + "notification/on_pick_sei_notify";

        String ON_INTERACT_SEI_NOTIFY = PRE_PLAYER + "notification/on_interact_sei_notify";

        /**
         * Interceptor add and remove are a pair of separate keys; these constants do not enforce
         * that every add is later removed.
         */
        String ADD_INTERCEPTOR = PRE_PLAYER + "request/add_interceptor";

        String REMOVE_INTERCEPTOR = PRE_PLAYER + "request/remove_interceptor";

        String SWITCH_TIME_SHIFTED = PRE_PLAYER + "request/switch_time_shifted";

        /**
         * Showing and hiding the zoom pick window are separate requests, and the next line holds
         * the hide key.
         */
        String SHOW_ZOOM_PICK_WIND = PRE_PLAYER + "request/show_zoom_pick_wind";
        String HIDE_ZOOM_PICK_WIND = PRE_PLAYER + "request/hide_zoom_pick_wind";

        String SET_BINOCULAR_MODE = PRE_PLAYER + "request/set_binocular_mode";

        /**
         * Written as a full literal rather than from the prefix, yet it equals PRE_PLAYER +
         * "notification/eye_protection_mode", so both spellings match.
         */
        String NOTIFY_EYE_PROTECTION_MODE = "kubus://player/notification/eye_protection_mode";

        String SET_FRAME_RATE = PRE_PLAYER + "request/set_frame_rate";

        /**
         * ARGift：准备事件
         */
        String ARGIFT_PREPARE = PRE_PLAYER + "request/ARGift/prepare";
        /**
         * ARGift：播放礼物效果
         */
        String ARGIFT_PLAY = PRE_PLAYER + "request/ARGift/play";
        /**
         * ARGift: 通知ARGift播放完毕
         */
        String NOTIFY_ARGIFT_PLAY_COMPLETE = "kubus://player/notification/ARGift/playCompleted";
        /**
         * ARGift：停止事件
         */
        String ARGIFT_STOP = PRE_PLAYER + "request/ARGift/stop";

    }
}
