/*
 * Keeps process-wide static state for one render at a time. attachRender stores a weak reference
 * and a copy listener, requestBitmap asks the render for a frame copy through that listener, and
 * the latest holder lands in bufferHolder. restart drops only the holder, while release drops
 * everything.
 */
package com.yc.module.interactive.game_render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.module.interactive.bridge.GameTaskQueue;
import com.yc.module.interactive.game.event.GameEventBus;

import java.lang.ref.WeakReference;

/**
 * 管理 OpenglEs线程 转 游戏 线程的 图片
 */
public class RenderBitmapUtil {

  /**
   * Weak, so this static field does not keep a destroyed render reachable.
   */
  private static WeakReference<GameRender> weakRender;
  private static GameTaskQueue processThread;
  private static volatile GameBufferHolder bufferHolder;
  private static Runnable processRunnable;
  private static boolean directRequire;
  private static boolean pendingFirstFrame;

  private static IGameBufferCopyFinishedListener copyListener;

  public static void attachRender(@NonNull GameRender render) {
    weakRender = new WeakReference<>(render);
    pendingFirstFrame = true;
    // The first non-null holder after each attach posts a single first-frame event; later copies
    // only replace bufferHolder.
    copyListener = new IGameBufferCopyFinishedListener() {
      @Override
      public void onGameBufferCopyFinished(@Nullable GameBufferHolder holder) {
        bufferHolder = holder;
        // 表示第一帧完成了
        if (pendingFirstFrame && holder != null) {
          pendingFirstFrame = false;
          GameEventBus.postEvent(10002, 60020, null);
        }
      }
    };

    // A render that can be queried directly needs no worker queue; in either case any earlier queue
    // is stopped first.
    directRequire = render.canDirectRequireBufferHolder();
    if (processThread != null) {
      processThread.stop();
      processThread = null;
    }
    if(!directRequire) {
      processThread = new GameTaskQueue("bitmap_process_thread");
      processRunnable = new Runnable() {
        @Override
        public void run() {
          requestBitmap();
        }
      };
    }
  }

  private static void requestBitmap() {
    // Either reference may be cleared by release or by garbage collection, so both are checked.
    if (weakRender != null) {
      GameRender render = weakRender.get();
      if (render != null) {
        render.getBitmap(copyListener);
      }
    }
  }

  /**
   * Clears only the holder; the render, listener and queue stay attached.
   */
  public static void restart() {
    bufferHolder = null;
  }

  public static void release() {
    bufferHolder = null;
    copyListener = null;
    if (processThread != null) {
      processThread.stop();
    }
    processRunnable = null;
    weakRender = null;
  }
}
