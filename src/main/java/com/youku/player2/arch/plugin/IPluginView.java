/*
 * Declares the plugin view contract: a proxy view, a key-value data cache that reports its
 * changes, and a callback when the screen mode switches.
 */
package com.youku.player2.arch.plugin;

import com.youku.player2.arch.proxyview.IProxyView;

public interface IPluginView {

    /**
     * 返回该插件对应的View代理对象
     */
    IProxyView getProxyView();

    /**
     * 将某个数据放入该View的缓存中
     */
    void putData(String key, Object data);

    /**
     * @param key 缓存数据的key
     */
    Object getData(String key);

    /**
     * 当该View缓存的数据发生变化了，会调用该方法
     */
    void onDataSetChanged();

    /**
     * 屏幕模式切换时回调该方法
     */
    void onScreenModeChange();
}
