package com.tmall.wireless.ant.notifier;

/** 组件维度的变化通知 */
public interface ComponentListener {
  
  /**
   * 某组件的分组有变更
   *
   * @param component 组件
   */
  void onComponentChanged(String component);
}
