package com.youku.middlewareservice.provider.youku;

import android.content.Context;

/** 获取设备信息 */
public interface YoukuDeviceInfoProvider {

  /**
   * 判断是否为低配机器
   *
   * @return true 低配机器 false 非低配机器
   */
  boolean checkIfRunningInLowTierDevice();

  /** 获取机器分数 */
  int getDeviceScore();

  /** 获取机器等级 */
  int getDeviceLevel();

  /** 是否支持响应式布局 */
  boolean isSupportResponsiveLayout();

  /** 获取自适应的宽度 */
  int getResponsiveScreenWidth(Context context);

  /** 获取自适应的高度 */
  int getResponsiveScreenHeight(Context context);
}
