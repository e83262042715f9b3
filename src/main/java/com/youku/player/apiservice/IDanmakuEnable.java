/*
 * Single-method contract for switching danmaku on or off.
 */
package com.youku.player.apiservice;

public abstract interface IDanmakuEnable
{
  public abstract void setDanmakuEnabled(boolean enabled);
}
