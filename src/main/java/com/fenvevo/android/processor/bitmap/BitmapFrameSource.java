/*
 * Base for input processors that feed a single bitmap into the texture pipeline. Subclasses supply
 * the bitmap through decodeBitmap. getFrameByPts calls it for each frame, uploads a bitmap into a
 * TextureFrame only when it differs from the last one, and returns that texture with an extra
 * reference, stamped with the requested time. counter records the lifecycle, and frames are handed
 * out only while started. stop drops the texture but keeps the bitmap; release frees both.
 */
package com.fenvevo.android.processor.bitmap;

import android.graphics.Bitmap;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.TextureInputProcessor;

import java.io.IOException;

/**
 * 以Bitmap作为纹理来源的输入处理器
 */

public abstract class BitmapFrameSource extends TextureInputProcessor {

  protected GlContext glContext;
  protected Bitmap bitmap;
  protected TextureFrame frame;

  /**
   * 加载并初始化资源
   */
  @Override
  public void loadFrame(GlContext mGlContext, Size mOutputSize, boolean isRendToFbo
      , GraphicsDataCallback callback) throws IOException {
    glContext = mGlContext;
    // counter holds 1 after loadFrame, 2 after start, 3 after stop and 4 after release.
    counter.set(1);
  }

  @Override
  public void stop() {
    counter.set(3);
    // Only the texture is dropped here, so a later start can reuse the bitmap.
    if (frame != null && frame.isValid()) {
      // 释放纹理
      frame.decrement();
      frame = null;
    }
  }

  @Override
  public void start() {
    counter.set(2);
  }

  /**
   * release掉资源
   */
  @Override
  public void release() {
    counter.set(4);
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
    if (frame != null && frame.isValid()) {
      // 释放纹理
      frame.decrement();
      frame = null;
    }
  }

  @Override
  public void seekTo(long pts) {
  }

  /**
   * 根据时间戳返回纹理
   * @param frameTime 时间戳
   * @return TextureFrame
   */
  @Override
  public TextureFrame getFrameByPts(long frameTime) {
    // Any state other than started (2) yields no frame.
    if (counter.get() != 2) {
      return null;
    }
    Bitmap tempBitmap = decodeBitmap(frameTime);
    // A different bitmap replaces the old one. The old bitmap is recycled and its texture
    // released, so a new texture is uploaded below.
    if (tempBitmap != bitmap) {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
      if (frame != null) {
        // 释放旧纹理
        frame.decrement();
        frame = null;
      }
      bitmap = tempBitmap;
    }
    // 第一次上屏
    if (frame == null && bitmap != null && !bitmap.isRecycled()) {
      // 创建纹理
      glContext.makeCurrent();
      frame = new TextureFrame(glContext.getKey(),
          new Size(bitmap.getWidth(), bitmap.getHeight()));
      // This reference belongs to the source itself and is released by stop, release or a bitmap
      // change.
      frame.increment();
      GlUtils.loadTexture(bitmap, frame.getTextureId(), false);
      glContext.releaseCurrent();
    }
    if (frame != null) {
      frame.pts = frameTime;
      // Each returned frame carries one more reference, which the caller must release.
      return frame.increment();
    }
    return null;
  }

  /**
   * @return 提前开始的时间偏移
   */
  @Override
  public long preStartOffset() {
    // A fixed offset of 500000, regardless of the bitmap.
    return 500 * 1000;
  }

  public abstract Bitmap decodeBitmap(long frameTime);

}
