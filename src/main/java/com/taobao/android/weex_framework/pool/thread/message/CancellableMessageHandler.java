/*
 * Runs messages on a ThreadPoolHandler and hands them to the Handler.Callback, while a map from
 * what to CancelSignal makes pending ones cancellable. Each post takes the current signal for its
 * what under the lock and captures it in its runnable, which checks it just before dispatch.
 * Cancelling a what removes its signal from the map and flips it, so every queued runnable holding
 * it returns early, while later posts with that what get a fresh signal. Example: post what 1
 * twice, cancel 1, post what 1 again, and only the third message is handled.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.taobao.android.weex_framework.pool.thread.CancelSignal;
import com.taobao.android.weex_framework.pool.thread.ThreadPoolHandler;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Message handler that runs messages on a {@link ThreadPoolHandler} and passes them to a
 * {@link Handler.Callback}; pending messages can be cancelled by their what.
 */
public class CancellableMessageHandler implements IMessageHandler {
  private final Handler.Callback callback;
  private final ThreadPoolHandler executor;
  private final SparseArray<CancelSignal> tasks = new SparseArray<>();
  /**
   * Guards every access to tasks, which SparseArray does not synchronize itself; fair mode grants
   * the lock to waiting threads in arrival order.
   */
  private final Lock lock = new ReentrantLock(true);

  public CancellableMessageHandler(Handler.Callback callback, ThreadPoolHandler executor) {
    this.callback = callback;
    this.executor = executor;
  }

  @Override
  public void postMessage(final Message message) {
    final CancelSignal signal = obtainTask(message.what, false);
    executor.post(new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        // A message already inside handleMessage is not stopped; cancellation only skips runnables
        // that have not yet reached this check.
        if (signal.isCancelled()) {
          return;
        }
        handleMessage(message);
      }
    });
  }

  @Override
  public void cancelMessages(int what) {
    CancelSignal task = obtainTask(what, true);
    if (task != null) {
      task.cancel();
    }
  }

  /**
   * With remove set it detaches and returns the stored signal, or null if there is none; otherwise
   * it reuses the stored signal unless absent or already cancelled, in which case a new one
   * replaces it.
   */
  private CancelSignal obtainTask(int what, boolean remove) {
    lock.lock();
    CancelSignal task = tasks.get(what);
    if (remove) {
      if (task != null) {
        tasks.remove(what);
      }
    } else {
      if (task == null || task.isCancelled()) {
        task = new CancelSignal();
        tasks.put(what, task);
      }
    }
    lock.unlock();
    return task;
  }

  @Override
  public void postMessageDelayed(final Message message, long delay) {
    final CancelSignal signal = obtainTask(message.what, false);
    executor.postDelayed(new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        if (signal.isCancelled()) {
          return;
        }
        handleMessage(message);
      }
    }, delay);
  }

  @Override
  public void handleMessage(Message message) {
    if (callback != null) {
      callback.handleMessage(message);
    }
  }

  @Override
  public void cancelAllMessages() {
    lock.lock();
    if (tasks.size() != 0) {
      int size = tasks.size();
      for (int i = 0; i < size; i++) {
        CancelSignal signal = tasks.valueAt(i);
        if (signal != null) {
          signal.cancel();
        }
      }
    }
    tasks.clear();
    lock.unlock();
  }
}
