/*
 * Callbacks from several players at once, telling the listener which player an event came from by
 * an int index.
 */
package com.youku.playerservice.axp.axpinterface;

import com.youku.playerservice.playinfo.PlayInfoHolder;

public abstract interface MultiPlayerEventListener
{
  public abstract void onComplete(int index);

  public abstract void onEndLoading(int index);

  /**
   * Takes both the index and a what code.
   */
  public abstract void onError(int index, int what);

  /**
   * Like onPlayInfoResult, takes no index, so neither is tied to one player.
   */
  public abstract void onNewRequest();

  public abstract void onPause(int index);

  public abstract void onPlayInfoResult(PlayInfoHolder playInfoHolder);

  public abstract void onQualityChangeFailed(int index);

  public abstract void onQualityChangeSuccess(int index);

  public abstract void onRealVideoStart(int index);

  public abstract void onStart(int index);

  public abstract void onStartLoading(int index);

  public abstract void onRelease(int index);
}
