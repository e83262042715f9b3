/*
 * Listener contract through which ad playback reports its lifecycle, from start through progress
 * and mute changes to completion or error.
 */
package com.youku.player.ad.api;

public abstract interface IAdControlListener
{
  public abstract void onAdStart();

  public abstract void onAdProgress(int progress);

  public abstract void onAdMuteChanged(boolean muted);

  public abstract void onAdEnd();

  public abstract void onAdError();
}
