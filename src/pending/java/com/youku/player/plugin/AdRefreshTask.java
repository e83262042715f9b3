/*
 * Runnable that, when run, asks the held delegate's ad manager to refresh.
 */
package com.youku.player.plugin;

class AdRefreshTask implements Runnable {
  final MediaPlayerDelegate delegate;

  AdRefreshTask(MediaPlayerDelegate delegate) {
    this.delegate = delegate;
  }
  
  @Override
  public void run() {
    this.delegate.adManager.refresh();
  }
}
