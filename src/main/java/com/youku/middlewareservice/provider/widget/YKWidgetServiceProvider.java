package com.youku.middlewareservice.provider.widget;

/** Youku小部件 */
public interface YKWidgetServiceProvider {
  /** 是否为新版Magic UI */
  boolean isNewMagicUI();

  /** 更新所有小部件 */
  void updateAllWidgets();

  /** leaveYouku的消息持久化 */
  void putLeaveYoukuData(String jsonLeaveYouku, String messageId);
}
