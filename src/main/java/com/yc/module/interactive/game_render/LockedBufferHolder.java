/*
 * Guards a bitmap with a ReentrantLock, always reports a change, and has no texture id.
 */
package com.yc.module.interactive.game_render;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.concurrent.locks.ReentrantLock;

public class LockedBufferHolder implements GameBufferHolder {
  private Bitmap mBitmap;
  private ReentrantLock bufferLock = new ReentrantLock();

  @Override
  public boolean isChange() {
    return true;
  }

  @Override
  public int getTextureId() {
    return 0;
  }

  @Override
  public void lock() {
    bufferLock.lock();
  }

  @Override
  public void unlock() {
    bufferLock.unlock();
  }

  @Nullable
  @Override
  public Bitmap getBitmap() {
    return mBitmap;
  }

  @Override
  public void removeBitmap() {
    mBitmap = null;
  }
}
