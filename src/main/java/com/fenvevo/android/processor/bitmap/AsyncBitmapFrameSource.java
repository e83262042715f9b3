/*
 * Supplies one bitmap to the texture pipeline, decoding it on a pooled background thread instead
 * of on the caller of getFrameByPts. start submits the decode task. The task stores the scaled
 * result in the inherited bitmap field and then signals lock. decodeBitmap blocks until that
 * signal. A size left null at construction is taken from the output size in loadFrame, and the
 * task reads size only when it runs. stop gives a running decode up to 30 ms before cancelling it.
 */
package com.fenvevo.android.processor.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.util.ExecutorUtils2;
import com.fenvevo.android.util.MediaUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 在后台线程异步加载bitmap的帧源
 */
public class AsyncBitmapFrameSource extends BitmapFrameSource {

  private String path;
  private Size size;
  private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
  /**
   * lock and ready pass the decode result from the worker thread to decodeBitmap. ready is set
   * under lock before notify, so a caller that arrives after the decode has finished skips the
   * wait entirely.
   */
  private volatile Object lock = new Object();
  private volatile boolean ready = false;
  /**
   * The pending decode task. start checks it so that a second decode is not queued while one is
   * still running.
   */
  private Future future;

  /**
   * @param scaleType 缩放方式
   */
  public AsyncBitmapFrameSource(String path, Size size, ImageView.ScaleType scaleType) {
      this.path = path;
      this.size = size;
      if (scaleType != null) {
          this.scaleType = scaleType;
      }
  }

  @Override
  public void loadFrame(GlContext mGlContext, Size mOutputSize, boolean isRendToFbo
      , GraphicsDataCallback callback) throws IOException {
    super.loadFrame(mGlContext, mOutputSize, isRendToFbo, callback);
    // A size given to the constructor takes precedence; the output size only fills a null one.
    if (size == null && mOutputSize != null) {
      size = mOutputSize;
    }
  }

  @Override
  public void start() {
    super.start();
    // Decoding is skipped when a bitmap or texture already exists. For example, a start after stop
    // finds the bitmap that stop keeps.
    if (bitmap == null && frame == null) {
      if (future != null && !future.isDone()) {
        return;
      }
      AsyncBitmapFrameSource.this.future = ExecutorUtils2.submitFixed(new Runnable() {
        @Override
        public void run() {
          Thread.currentThread().setName("bitmap decode thread");
          // Writes the inherited bitmap field directly. decodeBitmap therefore returns the same
          // object the base class already holds, and getFrameByPts uploads it once without
          // recycling it.
          bitmap = MediaUtils.getScaledBitmap(path, scaleType, size);
          // Runs only after the assignment, so a woken waiter reads the new bitmap.
          unlock();
        }
      });
    }
  }

  @Override
  public void stop() {
    super.stop();
    if (future != null && !future.isDone()) {
      try {
        // 尽量在30ms等待bitmap解码成功
        future.get(30, TimeUnit.MILLISECONDS);
      } catch (TimeoutException e) {
        // A timeout, an interrupt and a decode failure all cancel the task with interruption.
        future.cancel(true);
      } catch (InterruptedException e) {
        future.cancel(true);
      } catch (ExecutionException e) {
        future.cancel(true);
      }
      // After cancel, isDone reports true, so the reference is dropped and a later start may
      // submit again.
      if (future.isDone()) {
        future = null;
      }
    }
  }

  /**
   * 等待异步解码完成并返回bitmap
   */
  @Override
  public Bitmap decodeBitmap(long frameTime) {
    synchronized (lock) {
      // Waits without a timeout. An interrupt ends the wait, and whatever bitmap is present,
      // possibly null, is returned.
      if (!ready) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  private void unlock() {
    synchronized (lock) {
      ready = true;
      // notify wakes a single waiting caller.
      lock.notify();
    }
  }

}
