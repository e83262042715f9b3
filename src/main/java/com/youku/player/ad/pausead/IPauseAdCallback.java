/*
 * Callbacks for a pause ad appearing, its countdown value on each tick, and its closing.
 */
package com.youku.player.ad.pausead;

public abstract interface IPauseAdCallback
{
  public abstract void onPauseAdShow();

  public abstract void onPauseAdCountdown(int count);

  public abstract void onPauseAdClose();
}
