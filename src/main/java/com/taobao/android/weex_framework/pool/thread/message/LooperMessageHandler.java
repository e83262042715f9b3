/*
 * Maps the message interface straight onto an android.os.Handler bound to the given Looper, so
 * queuing, delays and cancellation are the platform queue's own.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Looper message handler.
 */
public class LooperMessageHandler extends Handler implements IMessageHandler {

  public LooperMessageHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }

  @Override
  public void postMessage(Message message) {
    sendMessage(message);
  }

  @Override
  public void cancelMessages(int what) {
    removeMessages(what);
  }

  @Override
  public void postMessageDelayed(Message message, long delay) {
    sendMessageDelayed(message, delay);
  }

  @Override
  public void cancelAllMessages() {
    // A null token matches everything, so all queued messages and callbacks of this handler are
    // removed.
    removeCallbacksAndMessages(null);
  }
}
