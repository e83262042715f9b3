package com.youku.pbplayer.player.api.constants;

public interface ActivityEvent extends IEvent
{

    /**
     * Ends in a slash, so the segment appended next needs no leading separator.
     */
    String PRE_ACTIVITY = SCHEME + "://activity/";

    /*********************************notification********************************************************/

    // Activity生命周期
    String ON_ACTIVITY_CREATE = PRE_ACTIVITY + NOTIFICATION + "/on_activity_create";
    String ON_ACTIVITY_RESUME = PRE_ACTIVITY + NOTIFICATION + "/on_activity_resume";
    String ON_ACTIVITY_START = PRE_ACTIVITY + NOTIFICATION + "/on_activity_start";
    String ON_ACTIVITY_PAUSE = PRE_ACTIVITY + NOTIFICATION + "/on_activity_pause";
    String ON_ACTIVITY_STOP = PRE_ACTIVITY + NOTIFICATION + "/on_activity_stop";
    String ON_ACTIVITY_DESTROY = PRE_ACTIVITY + NOTIFICATION + "/on_activity_destroy";

    // activity按键事件
    String ON_ACTIVITY_BACK_PRESS = PRE_ACTIVITY + NOTIFICATION + "/on_activity_back_press";
    String ON_ACTIVITY_KEY_DOWN = PRE_ACTIVITY + NOTIFICATION + "/on_activity_key_down";
    String ON_ACTIVITY_KEY_UP = PRE_ACTIVITY + NOTIFICATION + "/on_activity_key_up";

    // Activity 多窗口模式变化通知
    String ON_ACTIVITY_MULTI_WINDOW_MODE_CHANGED = PRE_ACTIVITY + NOTIFICATION + "/on_activity_multi_window_mode_changed";

    // Activity 画中画模式变化通知
    String ON_ACTIVITY_PICTURE_IN_PICTURE_MODE_CHANGED = PRE_ACTIVITY + NOTIFICATION + "/on_activity_picture_in_picture_mode_changed";

}
