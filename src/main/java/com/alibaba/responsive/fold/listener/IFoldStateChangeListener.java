package com.alibaba.responsive.fold.listener;

import com.alibaba.responsive.fold.FoldDeviceInfo;

/**
 * 折叠状态变化
 *
 */
public interface IFoldStateChangeListener {

    /**
     * 通知页面，折叠状态变化
     */
    void onFoldStateChange(FoldDeviceInfo foldDeviceInfo);

}
