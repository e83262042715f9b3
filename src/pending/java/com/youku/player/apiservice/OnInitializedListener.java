/*
 * Callback handed the YoukuPlayer once it has been initialized.
 */
package com.youku.player.apiservice;

import com.youku.player.base.YoukuPlayer;

public abstract interface OnInitializedListener
{
  public abstract void onPlayerInitialized(YoukuPlayer player);
}
