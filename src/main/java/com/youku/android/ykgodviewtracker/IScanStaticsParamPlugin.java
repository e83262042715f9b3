package com.youku.android.ykgodviewtracker;

import android.view.View;

import java.util.Map;

/**
 * 埋点参数扫描插件：在参数标记到 View 前查看或修改参数
 */
public interface IScanStaticsParamPlugin {
    void scanParam(View view, String index, Map<String, String> params);
}
