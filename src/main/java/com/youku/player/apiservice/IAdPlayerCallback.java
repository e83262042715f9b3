/*
 * Lets ad playback report its play time and ask, for a given position, whether the ad may be
 * skipped or played.
 */
package com.youku.player.apiservice;

public abstract interface IAdPlayerCallback
{
  public abstract void onAdPlayTime(int time);

  public abstract boolean isAdSkippable(int position);

  public abstract boolean isAdPlayable(int position);
}
