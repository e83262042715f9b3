/*
 * Keeps one process-wide set of AxpPlayerCorePlugin listeners behind a lazily created singleton.
 */
package com.youku.player.plugins.playercore;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerListenerHub {
  private static volatile PlayerListenerHub instance;

  private Set<AxpPlayerCorePlugin> listeners;

  public static PlayerListenerHub getInstance() {
    // The volatile field lets this unlocked check see a fully built instance, and the second check
    // inside the lock stops two threads from both creating one.
    if (instance == null) {
      synchronized (PlayerListenerHub.class) {
        if (instance == null) {
          instance = new PlayerListenerHub();
        }
      }
    }
    return instance;
  }

  private PlayerListenerHub() {
    // A copy-on-write set stores each listener once and allows changes while another thread
    // iterates.
    listeners = new CopyOnWriteArraySet<>();
  }

  public void addListener(AxpPlayerCorePlugin listener) {
    if (listener == null) {
      return;
    }
    listeners.add(listener);
  }

  public void removeListener(AxpPlayerCorePlugin listener) {
    if (listener == null) {
      return;
    }
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }
}
