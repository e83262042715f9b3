package com.taobao.android.weex_framework.adapter;

/** The page recorder of the debug tools: records a page's output, uploads it under a title. */
public interface IMUSWeexWatchAdapter {
    void setIsRecord(boolean record);

    void recordWeexOutput(int instanceId);

    void uploadFile(int instanceId);

    void setUploadTitle(int instanceId);
}
