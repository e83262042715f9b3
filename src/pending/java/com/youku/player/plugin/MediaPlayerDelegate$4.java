package com.youku.player.plugin;

class MediaPlayerDelegate$4 implements Runnable {
  final MediaPlayerDelegate delegate;

  MediaPlayerDelegate$4(MediaPlayerDelegate delegate) {
    this.delegate = delegate;
  }
  
  /**
   * Posted as a task; only asks the ad manager to refresh.
   */
  @Override
  public void run() {
    this.delegate.adManager.refresh();
  }
}
