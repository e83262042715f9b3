package com.youku.player2.arch.proxyview;

import android.view.View;

/**
 * A proxy whose root view is supplied by a plugin through onInflate.
 */
public interface IProxyView {
  /**
   * 注入来自插件的根View
   */
  void onInflate(View view);


  View getContentView();
  /**
   * 显示
   */
  void show();

  /**
   * 隐藏
   */
  void hide();

  /**
   * 是否正在显示
   * @return true:正在显示
   */
  boolean isShown();

  /**
   * 内部数据状态变更
   */
  void onDataSetChanged();

  /**
   * 屏幕模式改变
   */
  void onScreenModeChange();
}
