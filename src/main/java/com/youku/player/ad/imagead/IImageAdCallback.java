/*
 * Callbacks that an image ad uses to report being shown, clicked, closed or failing.
 */
package com.youku.player.ad.imagead;

public abstract interface IImageAdCallback
{
  public abstract void onImageAdShow();

  public abstract void onImageAdClick();

  public abstract void onImageAdClose();

  public abstract void onImageAdFailed();
}
