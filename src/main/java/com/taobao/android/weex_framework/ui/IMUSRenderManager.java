package com.taobao.android.weex_framework.ui;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;

/** Puts a page's node tree on screen and follows the host screen's pause and resume. */
public interface IMUSRenderManager {
    void setRootNode(INode rootNode);

    void setIncrementalMountEnabled(boolean enabled);

    void setPreciseExposeEnabled(boolean enabled);

    void preAllocate(Context context);

    void onRenderSuccess(MUSDKInstance instance);

    void activityResume();

    void activityPause();

    INode findNodeById(int nodeId);
}
