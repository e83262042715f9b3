package com.youku.oneadsdk.utils;

import android.view.MotionEvent;

import java.util.Map;

/**
 * Touch data carried in the monitor params of a click: where and when the finger went down and up,
 * in view pixels and uptime ms.
 */
public class MonitorUtils {
    private static final String DOWN_X = "down_x";
    private static final String DOWN_Y = "down_y";
    private static final String DOWN_TIME = "down_time";
    private static final String UP_X = "up_x";
    private static final String UP_Y = "up_y";
    private static final String UP_TIME = "up_time";

    /** Records a down or up event; other events leave the params as they are. */
    public static void recordTouchEvent(Map<String, String> params, MotionEvent event) {
        if (params == null || event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                params.put(DOWN_X, String.valueOf((int) event.getX()));
                params.put(DOWN_Y, String.valueOf((int) event.getY()));
                params.put(DOWN_TIME, String.valueOf(event.getEventTime()));
                break;
            case MotionEvent.ACTION_UP:
                params.put(UP_X, String.valueOf((int) event.getX()));
                params.put(UP_Y, String.valueOf((int) event.getY()));
                params.put(UP_TIME, String.valueOf(event.getEventTime()));
                break;
            default:
                break;
        }
    }

    /** Drops the recorded touch, e.g. when the ad is clicked by a shake instead. */
    public static void resetInteractInfo(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.remove(DOWN_X);
        params.remove(DOWN_Y);
        params.remove(DOWN_TIME);
        params.remove(UP_X);
        params.remove(UP_Y);
        params.remove(UP_TIME);
    }
}
