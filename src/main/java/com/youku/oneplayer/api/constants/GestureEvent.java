/*
 * Gesture event names for tap, long-press, scroll, scale, touch and horizontal flip notifications,
 * each made of the gesture prefix plus a path.
 */
package com.youku.oneplayer.api.constants;

/**
 * 手势变更事件
 */
public interface GestureEvent extends IEvent {
    /**
     * Gesture接口前缀
     */
    String PRE_GESTURE = "kubus://gesture/";

    /**
     * Gesture的手势变更:单击
     */
    String ON_GESTURE_SINGLE_TAP = PRE_GESTURE + "notification/" + "on_gesture_single_tap";

    /**
     * Gesture的手势变更:双击
     */
    String ON_GESTURE_DOUBLE_TAP = PRE_GESTURE + "notification/" + "on_gesture_double_tap";

    /**
     * Gesture的手势变更:长按
     */
    String ON_GESTURE_LONG_PRESS = PRE_GESTURE + "notification/" + "on_gesture_long_press";

    /**
     * Gesture的手势变更:滑动开始
     */
    String ON_GESTURE_SCROLL_START = PRE_GESTURE + "notification/" + "on_gesture_scroll_start";

    /**
     * Gesture的手势变更:滑动
     */
    String ON_GESTURE_SCROLL = PRE_GESTURE + "notification/" + "on_gesture_scroll";

    /**
     * Gesture的手势变更:滑动结束
     */
    String ON_GESTURE_SCROLL_END = PRE_GESTURE + "notification/" + "on_gesture_scroll_end";

    /**
     * gesture的手势变更:左右滑动
     */
    String ON_TOUCH_FLIP_PRE = PRE_GESTURE + "notification/" + "request/" + "on_touch_flip_pre";

    String ON_TOUCH_FLIP_NEXT = PRE_GESTURE + "notification/" + "request/" + "on_touch_flip_next";

    String ON_GESTURE_TOUCH = PRE_GESTURE + "notification/" + "on_gesture_ontouch";

    /**
     * 缩放结束
     */
    String ON_GESTURE_SCALE_END = PRE_GESTURE + "notification/" + "on_gesture_scale_end";
}
