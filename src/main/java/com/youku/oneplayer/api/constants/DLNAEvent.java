/*
 * Event names for DLNA casting, each built from the DLNA prefix, a notification or request segment
 * and an event name.
 */
package com.youku.oneplayer.api.constants;

public interface DLNAEvent extends IEvent {
    /**
     * DLNA接口前缀
     */
    String PRE_DLNA = "kubus://dlna/";

    /**
     * DLNA模式发生改变
     */
    String DLNA_MODE_CHANGE = PRE_DLNA + "notification/" + "on_dlna_mode_change";

    /**
     * 请求显示DLNA清晰度
     */
    String REQUEST_DLNA_SHOW_DEFINITION = PRE_DLNA + "notification/" + "request_dlna_show_definition";
    /**
     * DLNA选择清晰度
     */
    String REQUEST_DLNA_CHANGE_DEFINITION = PRE_DLNA + "notification/" + "request_dlna_change_definition";

    /**
     * 切换DLNA全屏
     */
    String REQUEST_DLNA_SHOW_FULLSCREEN = PRE_DLNA + "notification/" + "request_dlna_show_fullscreen";
    /**
     * 切换DLNA小屏
     */
    String REQUEST_DLNA_SHOW_SMALL = PRE_DLNA + "notification/" + "request_dlna_show_small";
    /**
     * 请求DLNA投屏
     */
    String REQUEST_DLNA_PROJECTIION = PRE_DLNA + "notification/" + "request_dlna_projection";
    /**
     * NFC切换全屏,显示Dlna
     */
    String REQUEST_NFC_SHOW_FULLSCREEN = PRE_DLNA + "notification/" + "request_nfc_show_fullscreen";
    /**
     * 显示tip提示DLNA正在播放视频中
     */
    String SHOW_DLNA_NOTIFY_TIP = PRE_DLNA + "notification/" + "show_dlna_notify_tip";
    /**
     * 切换DLNA播放暂停状态
     */
    String TOGGLE_DLNA_PLAY_PAUSE_STATUS = PRE_DLNA + "request/" + "toggle_dlna_play_pause_status";
    /**
     * 发送NFC模式下 切换小屏状态
     */
    String REQUEST_NFC_SHOW_SMALL = PRE_DLNA + "notification/" + "request_nfc_show_small";
    /**
     * 切换DLNA清晰度
     */
    String CHANGE_DLNA_QUALITY = PRE_DLNA + "notification/" + "on_change_dlna_quality";
    /**
     * DLNA的弹幕能力
     */
    String DLNA_DANMAKU_ABILITY = PRE_DLNA + "notification/" + "on_dlna_danmaku_ability";


}
