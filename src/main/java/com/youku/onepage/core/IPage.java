/*
 * Contract for a page: attaching plugins and services, looking services up by name, detaching all
 * services, and exposing its code and plugin init data.
 */
package com.youku.onepage.core;

import android.os.Bundle;

public interface IPage {

    /*
     插件添加的入口.
     */
    void attachSinglePlugin(IPlugin plugin);

    /*
    添加页面服务的入口.
     */
    void attachSingleService(IPlugin plugin, IPageService pageService);

    /**
     * detach 该Page的所有Service
     */
    void detachAllService();

    /**
     * 获得当前Page的唯一编号
     */
    String getPageCode();

    /**
     * 获得当前Page的 Plugin 初始化后的数据
     */
    Bundle getPluginInitData();

    IPageService getService(String serviceName);

    void dumpPageService();
}
