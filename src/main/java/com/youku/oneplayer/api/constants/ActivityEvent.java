/*
 * Event-name constants for host activity lifecycle, key and window-mode notifications, each built
 * by appending a notification path to the activity prefix.
 */
package com.youku.oneplayer.api.constants;

public interface ActivityEvent extends IEvent {

  /**
   * Activity接口前缀
   */
  static final String PRE_ACTIVITY = "kubus://activity/";

  /**
   * Activity的onCreate
   */
  static final String ON_ACTIVITY_CREATE = PRE_ACTIVITY + "notification/on_activity_create";

  /**
   * Activity的onPause
   */
  static final String ON_ACTIVITY_PAUSE = PRE_ACTIVITY + "notification/on_activity_pause";

  /**
   * Activity的onResume
   */
  static final String ON_ACTIVITY_RESUME = PRE_ACTIVITY + "notification/on_activity_resume";

  /**
   * Activity的onStart
   */
  static final String ON_ACTIVITY_START = PRE_ACTIVITY + "notification/on_activity_start";

  /**
   * Activity的onStop
   */
  static final String ON_ACTIVITY_STOP = PRE_ACTIVITY + "notification/on_activity_stop";

  /**
   * Activity的onDestroy
   */
  static final String ON_ACTIVITY_DESTROY = PRE_ACTIVITY + "notification/on_activity_destroy";

  /**
   * Activity的onBackPress
   */
  static final String ON_ACTIVITY_BACK_PRESS =
      PRE_ACTIVITY + "notification/on_activity_back_press";
  /**
   * Activity的onKeyDown
   */
  static final String ON_ACTIVITY_KEY_DOWN =
      PRE_ACTIVITY + "notification/on_activity_key_down";
  /**
   * Activity的 on Picture-in-Picture mode Changed
   */
  static final String ON_ACTIVITY_PICTURE_IN_PICTURE_MODE_CHANGED =
      PRE_ACTIVITY + "notification/on_activity_picture_in_picture_mode_changed";

  /**
   * Activity的 on MultiWindow mode Changed
   */
  static final String ON_ACTIVITY_MULTI_WINDOW_MODE_CHANGED =
      PRE_ACTIVITY + "notification/on_activity_multi_window_mode_changed";
}
