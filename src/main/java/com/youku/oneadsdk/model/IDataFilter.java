/*
 * Declares the view of one ad's data that filtering code reads: effect flag, cast and DSP ids,
 * type, title, download, end-behavior and Taobao details, and report parameters; it extends
 * Serializable.
 */
package com.youku.oneadsdk.model;

import com.youku.oneadsdk.model.interfaces.IDownloadInfoFilter;
import com.youku.oneadsdk.model.interfaces.IEndTypeBehaviorFilter;
import com.youku.oneadsdk.model.interfaces.ITaobaoInfoFilter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 筛选广告要用到的数据接口
 */
public interface IDataFilter extends Serializable {
    boolean isEffect();

    /** 获取cast_id */
    String getCastId();

    /** 广告类型 */
    int getType();

    String getTitle();

    /** dsp_id */
    String getDspId();

    IDownloadInfoFilter getDownloadInfo();

    HashMap<String, String> getReportParamsMap();

    IEndTypeBehaviorFilter getEndTypeBehavior();

    /** 淘宝相关信息 */
    ITaobaoInfoFilter getTaoBaoInfo();
}
