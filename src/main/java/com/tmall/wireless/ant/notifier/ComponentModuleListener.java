package com.tmall.wireless.ant.notifier;

/** 模块维度的变化通知 */
public interface ComponentModuleListener {
  
  /**
   * 模块的分组有变更
   *
   * @param component 组件
   * @param module 模块
   */
  void onModuleChanged(String component, String module);
}
