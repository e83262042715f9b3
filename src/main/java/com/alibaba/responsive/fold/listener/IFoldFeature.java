/*
 * Entry-point contract: check fold support, add and remove IFoldStateChangeListener observers, and
 * forward configuration changes.
 */
package com.alibaba.responsive.fold.listener;

import android.content.res.Configuration;

/**
 * 折叠功能入口
 *
 */
public interface IFoldFeature {

    boolean isSupportFoldMode();

    /**
     * 注册监听
     */
    void registerObserver(IFoldStateChangeListener listener);

    /**
     * 反注册
     */
    void unRegisterObserver(IFoldStateChangeListener listener);


    /**
     * 回调方法
     */
    void onConfigurationChanged(Configuration newConfig);

}
