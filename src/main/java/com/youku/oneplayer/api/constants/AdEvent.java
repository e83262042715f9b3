package com.youku.oneplayer.api.constants;

/**
 * 广告事件
 */
public interface AdEvent extends IEvent {

    /**
     * AD接口前缀
     */
    String PRE_AD = "kubus://advertisement/";

    /**
     * 请求是否处于广告中
     */
    String IS_AD_SHOWING = PRE_AD + "request/" + "is_ad_showing";

    /**
     * 请求是否是广告
     */
    String IS_CONTENT_AD = PRE_AD + "request/" + "is_content_ad";

    /**
     * 是否中插结束无拖动
     */
    String IS_MID_AD_AFTER_END_NO_SEEK = PRE_AD + "request/" + "is_mid_ad_after_end_no_seek";

    /**
     * 请求是否是广告返回
     */
    String IS_CONTENT_AD_RESULT = PRE_AD + "request/" + "is_content_ad_result";

    /**
     * 请求是否处于中插广告中
     */
    String IS_MID_AD_SHOWING = PRE_AD + "request/" + "is_mid_ad_showing";


    /**
     * 跳过所有广告
     */
    String SKIP_ALL_AD = PRE_AD + "request/" + "skip_all_ad";

    /**
     * 以暂停状态的方式显示交互广告
     */
    String PAUSE_INTERACTIVE_AD = PRE_AD + "request/" + "pause_interactive_ad";

    /**
     * 暂停且不显示广告
     */
    String PAUSE_WITHOUT_AD = PRE_AD + "request/" + "pause_no_ad";

    /**
     * 广告状态变化
     */
    String AD_STATE_CHANGE = PRE_AD + "notification/" + "ad_state_change";


    /**
     * 广告跳过点击
     */
    String ON_AD_SKIP_CLICK = PRE_AD + "notification/" + "ad_skip_click";

    /**
     * 请求清晰度广告是否可展示
     */
    String IS_QUALITY_AD_SHOW_ABLE = PRE_AD + "request/" + "quality_ad_show_able";

    /**
     * 隐藏暂停广告图片
     */
    String HIDE_PAUSE_AD = PRE_AD + "request/" + "hide_pause_ad";

    /**
     * 隐藏场景化广告
     */
    String HIDE_SCENE_AD = PRE_AD + "request/" + "hide_scene_ad";

    /**
     * 广告error
     */
    String ON_AD_ERROR = PRE_AD + "notification/" + "on_play_ad_error";

    /**
     * 设置调查问卷广告隐藏
     */
    String CHANGE_INVESTIGATE_AD_VISIBILITY = PRE_AD + "request/" + "set_investigate_ad_hide";

    /**
     * 请求广告可见性
     */
    String REQUEST_AD_VISIBILITY = PRE_AD + "request/" + "request_ad_visibility";

    /**
     * 图片广告显示
     */
    String SHOW_IMAGE_AD = PRE_AD + "request/show_image_ad";

    /**
     * 隐藏图片广告
     */
    String HIDE_IMAGE_AD = PRE_AD + "request/hide_image_ad";

    /**
     * 图片广告显示中
     */
    String ON_IMAGE_AD_SHOWING = PRE_AD + "notification/image_ad_showing";

}
