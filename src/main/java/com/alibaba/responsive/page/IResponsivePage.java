package com.alibaba.responsive.page;

import android.app.Activity;
import android.content.res.Configuration;

import com.alibaba.responsive.fold.FoldDeviceInfo;

/**
 * 每个页面的基础接口
 */
public interface IResponsivePage {

    /**
     * 当前Activity
     * @return 返回Activity对象，整个框架都是依赖这个Activity对象
     */
    Activity getPageActivity();

    /**
     * 显示模式发生了变化
     * @param config 当前的屏幕参数
     * @param width 根据长度返回的状态
     * @param layoutNeedChange 布局是否需要进行调整
     */
    void onResponsiveLayout(Configuration config, int width, boolean layoutNeedChange);

    /**
     * 折叠屏状态变化
     * @param deviceInfo 设备信息
     */
    void onFoldStatusChanged(FoldDeviceInfo deviceInfo);

    /**
     * 是否开启折叠状态的监听
     * @return true 监听折叠屏的信息
     */
    boolean enableFoldChangeObserver();

}
