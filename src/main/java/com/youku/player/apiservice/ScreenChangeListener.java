/*
 * Listener told when the player goes full screen, goes to small screen, or rotates.
 */
package com.youku.player.apiservice;

public abstract interface ScreenChangeListener
{
  public abstract void onFullScreen();

  public abstract void onSmallScreen();

  public abstract void onScreenRotate();
}
