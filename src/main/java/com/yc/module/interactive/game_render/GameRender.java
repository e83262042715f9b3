/*
 * Defines the surface a game draws into: its size and view, a lockCanvas/unlockCanvasAndPost pair
 * for drawing, asynchronous frame copies through getBitmap, and lifecycle calls.
 */
package com.yc.module.interactive.game_render;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Nullable;

public interface GameRender {

  void setLowQuality(boolean lowQuality);

  View getRenderView();

  void setWidthHeight(int w, int h);

  int getWidth();

  int getHeight();

  /**
   * Null means nothing can be drawn at this moment.
   */
  @Nullable
  Canvas lockCanvas();

  void unlockCanvasAndPost(Canvas canvas);

  void getBitmap(IGameBufferCopyFinishedListener listener);

  boolean canDirectRequireBufferHolder();

  Context getContext();

  void setContext(Context ctx);

  void setGameRenderListener(IGameRenderListener listener);

  void onActivityPause();

  void onActivityResume();

  void init();

  void restart();

  void destroy();

}
