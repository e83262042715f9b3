/*
 * Restarts the current video from the start: it clears the delegate's play-info flags and ad info,
 * marks a replay at progress 0, notifies the playback controller, sets autoPlay, then prepares the
 * video again.
 */
package com.youku.player.plugin;

class ReplayTask implements Runnable {
  final MediaPlayerDelegate delegate;
  final int autoPlay;

  ReplayTask(MediaPlayerDelegate delegate, int autoPlay) {
    this.delegate = delegate;
    this.autoPlay = autoPlay;
  }
  
  @Override
  public void run() {
    this.delegate.playInfo.IsSendVV = false;
    this.delegate.playInfo.isSendVVEnd = false;
    this.delegate.playInfo.videoAdvInfo = null;
    this.delegate.playInfo.isFirstLoaded = false;
    this.delegate.playInfo.setReplay(true);
    this.delegate.playInfo.setProgress(0);
    this.delegate.playbackController.onReplay();
    this.delegate.getPlayParams().autoPlay = this.autoPlay;
    this.delegate.prepareVideo();
  }
}
