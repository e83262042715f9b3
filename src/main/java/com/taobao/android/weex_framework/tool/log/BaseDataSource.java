/*
 * Keeps a bounded list of items plus change listeners for a UI to observe. The two mutations,
 * addItem and clear, run on the main thread: directly when already there, otherwise posted to a
 * shared main-looper handler, so items change and listeners fire only on that thread, in posting
 * order. Reads and listener registration are not rerouted.
 */
package com.taobao.android.weex_framework.tool.log;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.HashSet;
import java.util.Set;

abstract class BaseDataSource<TYPE> {
  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  private BoundedList<TYPE> items;

  private Set<OnDataChangeListener> listeners;

  public BaseDataSource(int size) {
    items = new BoundedList<>(size);
    listeners = new HashSet<>();
  }

  public void addItem(final TYPE item) {
    RunnableEx runnable = new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        items.add(item);
        notifyListeners();
      }
    };
    // Running inline on the main thread makes the new item visible to size and getItem as soon as
    // addItem returns there.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      MAIN_HANDLER.post(runnable);
    }
  }

  public int size() {
    return items.size();
  }

  public TYPE getItem(int position) {
    return items.get(position);
  }

  public void addListener(OnDataChangeListener listener) {
    this.listeners.add(listener);
  }

  public void removeListener(OnDataChangeListener listener) {
    this.listeners.remove(listener);
  }

  private void notifyListeners() {
    // Iterates a copy so a listener may add or remove listeners inside onChange without breaking
    // the loop.
    Set<OnDataChangeListener> listeners = new HashSet<>(this.listeners);
    for (OnDataChangeListener listener : listeners) {
      listener.onChange();
    }
  }

  public void clear() {
    RunnableEx runnable = new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        items.clear();
        notifyListeners();
      }
    };
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      MAIN_HANDLER.post(runnable);
    }
  }

  public interface OnDataChangeListener {
    void onChange();
  }

}
