package com.youku.android.ykgodviewtracker.model;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 延迟上报的一条埋点数据
 */
public class PendingExposure {
    private WeakReference<View> view;
    private String index;
    private Map<String, String> params;
    private String moduleName;

    /** null once the view has been collected */
    public View getView() {
        return view == null ? null : view.get();
    }

    public void setView(WeakReference<View> view) {
        this.view = view;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
