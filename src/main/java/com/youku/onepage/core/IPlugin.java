package com.youku.onepage.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 注册到 Page 上的插件
 */
public interface IPlugin {
    /**
     * BasePage registers a plugin on the page's message event bus after onPluginAttached, and
     * unregisters it after onPluginWillDetach.
     */
    View onCreatePluginView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 在 {@link IPage#attachSinglePlugin} 时回调
     */
    void onPluginAttached(IPage page);

    /**
     * #onCreatePluginView 调用后回调
     */
    void onPluginViewCreated(View view);

    /**
     * 通知该插件将要被 detach
     */
    void onPluginWillDetach(IPage page);

}
