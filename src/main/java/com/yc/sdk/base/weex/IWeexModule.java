/*
 * Operations on a Weex page fragment: creating it in a container for a URL, and setting up,
 * building and showing its error view and loading behavior.
 */
package com.yc.sdk.base.weex;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.bundle.WeexPageFragment;

import java.util.HashMap;

public interface IWeexModule {
    WeexPageFragment newInstanceWithUrl(FragmentActivity activity, String url, String renderUrl, HashMap<String, Object> options, String initData, int containerViewId);

    void setFailContentCreator(WeexPageFragment weexPageFragment, FailContentCreator failContentCreator);

    void showErrorView(WeexPageFragment weexPageFragment, boolean noNetwork, String reason);

    void createErrorView(WeexPageFragment weexPageFragment);

    void setIsDelayHideLoading(WeexPageFragment weexPageFragment, Boolean isDelayHideLoading);
}
