/*
 * Draws game frames straight onto a Surface built from a SurfaceTexture, locking a hardware canvas
 * where the platform allows and scaling it to the render size. It opts out of RenderBitmapUtil and
 * offers no render view. getBitmap always reports a null holder at once.
 */
package com.yc.module.interactive.game_render;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 基于 Surface 的 GameRender
 */
public class SurfaceGameRender extends AbstractGameRender {

  private SurfaceGameRender() {
    useBitmapUtil = false;
  }

  public static GameRender create() {
    return new SurfaceGameRender();
  }

  @Override
  public void init() {
    super.init();
    // renderListener must be set before init, because it is called here without a null check.
    renderListener.surfaceCreated(this);
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
  }

  private volatile Surface mSurface;

  public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    // The new surface is stored before the old one is released.
    Surface oldSurface = mSurface;
    mSurface = new Surface(surfaceTexture);
    if (oldSurface != null) {
      oldSurface.release();
    }
  }

  @Nullable
  @Override
  public Canvas lockCanvas() {
    Canvas canvas = null;
    if (mSurface != null && mSurface.isValid()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 这里使用 硬件加速
        canvas = mSurface.lockHardwareCanvas();
      } else {
        canvas = mSurface.lockCanvas(null);
      }
    }
    // canvas 尺寸与渲染尺寸不一致时进行缩放
    if (canvas != null && Math.abs(canvas.getWidth() - getWidth()) > 10) {
      float scaleX = ((float) canvas.getWidth()) / getWidth();
      float scaleY = ((float) canvas.getHeight()) / getHeight();
      canvas.scale(scaleX, scaleY);
    }
    return canvas;
  }

  @Override
  public void unlockCanvasAndPost(Canvas canvas) {
    if (mSurface != null && canvas != null && mSurface.isValid()) {
      mSurface.unlockCanvasAndPost(canvas);
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    Surface surface = mSurface;
    // The field is cleared first, so lockCanvas and unlockCanvasAndPost find no surface before it
    // is released.
    mSurface = null;
    if (surface != null) {
      surface.release();
    }
  }

  @Override
  public void getBitmap(IGameBufferCopyFinishedListener l) {
    l.onGameBufferCopyFinished(null);
  }

  @Override
  public void restart() {
    super.restart();
  }

  @Override
  public boolean canDirectRequireBufferHolder() {
    return true;
  }

  @Override
  public View getRenderView() {
    return null;
  }
}
