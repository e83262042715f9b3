package com.youku.android.ykgodviewtracker.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局开关
 */
public class TrackerConfig {
    /** 埋点总开关 */
    public static boolean trackerOpen = true;

    /** 曝光开关 */
    public static boolean trackerExposureOpen = true;

    /** 曝光参数中需要过滤的字段 */
    public static List<String> utFilterKeyList = new ArrayList<String>();
}
