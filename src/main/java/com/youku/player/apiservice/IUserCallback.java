/*
 * Callbacks that carry integer codes for user state changes and authentication results.
 */
package com.youku.player.apiservice;

public abstract interface IUserCallback
{
  public abstract void onUserStateChanged(int state);

  public abstract void onUserAuthResult(int result);
}
