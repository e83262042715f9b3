/*
 * Event names for the danmaku overlay. They cover button, holder, word-view and activity-panel
 * state notifications, plus requests to open or close the overlay and to fetch its manager or a
 * shot. Each name joins the danmaku prefix, a notification or request segment, and an event name.
 */
package com.youku.oneplayer.api.constants;

/**
 * 弹幕事件
 *
 */
public interface DanmakuEvent extends IEvent {

    /**
     * Danmaku接口前缀
     */
    String DANMAKU = "kubus://danmaku/";



    /**
     * 更新弹幕使能状态
     */
    String UPDATE_DANMAKU_BTN_ENABLE = DANMAKU + "notification/" + "danmaku_btn_enable_update";

    /**
     * 更新弹幕按钮的状态
     */
    String UPDATE_DANMAKU_BTN_STATE = DANMAKU + "notification/" + "danmaku_btn_state_update";

    /**
     * 弹幕holder隐藏
     */
    String HIDE_DANMAKU_HOLDER = DANMAKU + "notification/" + "danmaku_holder_hide";

    /**
     * 弹幕holder显示
     */
    String SHOW_DANMAKU_HOLDER = DANMAKU + "notification/" + "danmaku_holder_show";

    /**
     * 初始化弹幕状态，init的时候,初始化开关状态和能力值
     */
    String INIT_DANMAKU_HOLDER = DANMAKU + "notification/" + "danmaku_holder_init";

    /**
     * 更新弹幕WordView
     */
    String  UPDATE_DANMAKU_WORD_VIEW = DANMAKU + "notification/" + "update_danmaku_word_view";

    /**
     * 通知弹幕WordView显示
     */
    String NOTICE_DANMAKU_WORD_VIEW_SHOW = DANMAKU + "notification/" + "notice_danmaku_word_view_show";

    String NOTICE_DANMAKU_WORD_VIEW_HIDE = DANMAKU + "notification/" + "notice_danmaku_word_view_hide";

    /**
     * 弹幕活动按钮状态改变
     */
    String NOTICE_DANMAKU_ACTIVITY_BTN_STATE_CHANGE = DANMAKU + "notification/" + "danmaku_activity_btn_state_changed";

    /**
     * 显示弹幕活动按钮和泡泡
     */
    String SHOW_DANMAKU_ACTIVITY_PANEL_BTN_AND_BUBBLE = DANMAKU + "notification/" + "danmaku_activity_panel_btn_and_bubble_show";

    /**
     * 初始化弹幕活动视图状态
     */
    String INIT_DANMAKU_ACTIVITY_VIEW_STATE = DANMAKU + "notification/" + "danmaku_activity_view_state_init";

    /**
     * 初始化弹幕WordView状态
     */
    String INIT_DANMAKU_WORD_VIEW_STATE = DANMAKU + "notification/" + "danmaku_word_view_state_init";

    /**
     * 发送弹幕截屏
     */
    String POST_DANMAKU_SHOT = DANMAKU + "notification/" + "post_danmaku_shot";

    /**
     * 更新弹幕场景互动点
     */
    String UPDATE_DANMAKU_SCENARIO_INTERACT_POINT = DANMAKU
            + "notification/"
            + "update_danmaku_scenario_point";

    /*************************************************************************************************************************************************************/
    // 弹幕Request
    /*************************************************************************************************************************************************************/
    /**
     * 打开弹幕
     */
    String DANMAKU_OPEN = DANMAKU + "request/" + "danmaku_open";

    /**
     * 关闭弹幕
     */
    String DANMAKU_CLOSE = DANMAKU + "request/" + "danmaku_close";

    /**
     * 获得弹幕管理器
     */
    String GET_DANMAKU_MANAGER = DANMAKU + "notification/" + "get_danmaku_manager";

    /**
     * 获得弹幕截屏
     */
    String GET_DANMAKU_SHOT = DANMAKU + "notification/" + "get_danmaku_shot";

}
