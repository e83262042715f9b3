/*
 * Contract for view holders whose exposure tracking is reported, plus the shared map keys for
 * building tracking arguments.
 */
package com.yc.sdk.base.ut;

import com.alibaba.fastjson.JSONObject;

/**
 * ViewHolder 可以实现此接口展示控件曝光UT
 */
public interface IUtViewHolder {

    int TAG_UT = 10000;

    String KEY_NEED_NOBEL = "Nobel";
    /**
     * UtExposureReporter reads spm, scm and track_info from its args map under these keys and
     * reuses the same keys in the map it sends.
     */
    String KEY_SPM = "spm";
    String KEY_SCM = "scm";
    String KEY_PAGE_NAME = "pageName";
    String KEY_CONTROL_NAME = "controlName";
    String KEY_TRACK_INFO = "track_info";
    String KEY_NAVIGATION_NAME = "navigation_name";
    String KEY_TAB_ID = "tab_id";
    String KEY_TAB_NAME = "tab_name";

    /**
     * 是否需要进行 曝光的上报
     */
    boolean needExpose();

    /**
     * 获取页面的UTName
     */
    String getUtPageName();

    /**
     * 获取控件名称
     */
    String getControlName();

    /**
     * 逻辑分层
     */
    String getSpm();

    /**
     * 获取劲口标识
     */
    String getScm();

    /**
     * 埋点中自定义的字段集合
     */
    JSONObject getTrackInfo();

    /**
     * tab id 用于埋点
     */
    String getTabId();
}
