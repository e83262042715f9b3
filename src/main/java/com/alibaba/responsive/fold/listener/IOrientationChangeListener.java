package com.alibaba.responsive.fold.listener;

import com.alibaba.responsive.fold.orientation.OSOrientationEnum;

/**
 * 屏幕旋转监听
 *
 */
public interface IOrientationChangeListener {

    /**
     * 屏幕旋转变化
     */
    public void onScreenOrientationChanged(OSOrientationEnum orientationEnum);

}
