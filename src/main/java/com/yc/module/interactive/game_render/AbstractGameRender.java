/*
 * Holds the size, context, listener and pause flag shared by GameRender implementations. When
 * useBitmapUtil is true, it ties init, restart and destroy to the static RenderBitmapUtil state.
 */
package com.yc.module.interactive.game_render;

import android.content.Context;

public abstract class AbstractGameRender implements GameRender {

  protected IGameRenderListener renderListener;

  protected Context mContext;

  /**
   * Starts at 1 so that GameRenderLayoutUtil.attachRenderView can tell no real size has been set
   * yet.
   */
  protected int width = 1;
  protected int height = 1;
  protected volatile boolean paused;
  protected boolean lowQuality;
  protected boolean useBitmapUtil = true;

  protected AbstractGameRender() {
  }

  @Override
  public void setLowQuality(boolean lowQuality) {
    this.lowQuality = lowQuality;
  }

  @Override
  public void setWidthHeight(int w, int h) {
    width = w;
    height = h;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public Context getContext() {
    return mContext;
  }

  @Override
  public void setContext(Context ctx) {
    mContext = ctx;
  }

  @Override
  public void setGameRenderListener(IGameRenderListener listener) {
    renderListener = listener;
  }

  @Override
  public void onActivityPause() {
    paused = true;
  }

  @Override
  public void onActivityResume() {
    paused = false;
  }

  @Override
  public void init() {
    paused = false;
    // RenderBitmapUtil keeps one static render, so calling init on another render replaces the
    // attached one.
    if(useBitmapUtil) {
      RenderBitmapUtil.attachRender(this);
    }
  }

  @Override
  public void restart() {
    if(useBitmapUtil) {
      RenderBitmapUtil.restart();
    }
  }

  @Override
  public void destroy() {
    paused = true;
    if(useBitmapUtil) {
      RenderBitmapUtil.release();
    }
  }

  @Override
  public boolean canDirectRequireBufferHolder() {
    return false;
  }
}
