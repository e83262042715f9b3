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

    /** 点击检查开关 */
    public static boolean clickOpen = true;

    /** 不做点击检查的页面 */
    public static List<String> ignorePageNames = new ArrayList<String>();

    /** 最近一次触摸的开始时间（毫秒） */
    public static long start;

    /** 曝光参数中需要过滤的字段 */
    public static List<String> utFilterKeyList = new ArrayList<String>();
}
