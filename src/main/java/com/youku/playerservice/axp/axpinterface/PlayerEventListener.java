/*
 * Adds two request-level callbacks, neither taking an index, to the inherited internal player
 * callbacks.
 */
package com.youku.playerservice.axp.axpinterface;

import com.youku.playerservice.playinfo.PlayInfoHolder;

public abstract interface PlayerEventListener
  extends InternalPlayerEventListener
{
  public abstract void onNewRequest();

  public abstract void onPlayInfoResult(PlayInfoHolder playInfoHolder);
}
