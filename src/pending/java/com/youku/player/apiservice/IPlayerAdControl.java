/*
 * Contract for the player's ad control. It covers the current AdState and mid-roll model, listener
 * registration, loading ad info from URLs, and the ad insertion points for a vid. Commands such as
 * start, stop, show, hide and release drive the ad. Separate on* hooks receive completion,
 * failure, pause, resume, skip and click events. Mute, pause, playing and showing state each have
 * their own setter or query.
 */
package com.youku.player.apiservice;

import com.youku.player.ad.AdState;
import com.youku.player.ad.MidAdModel;
import com.youku.player.ad.api.IAdControlListener;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Point;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;

import java.util.ArrayList;

public abstract interface IPlayerAdControl
{
  public abstract AdState getAdState();

  public abstract void setAdState(AdState adState);

  public abstract MidAdModel getMidAdModel();

  public abstract void addAdControlListener(IAdControlListener listener);

  public abstract void showAdvInfo(AdvInfo advInfo);

  public abstract void showVideoAdv(VideoAdvInfo videoAdvInfo);

  public abstract void prepareAd(PlayVideoInfo playVideoInfo);

  public abstract void loadAdUrl(String url);

  public abstract void loadAdvInfo(String url, AdvInfo advInfo);

  /**
   * Points are supplied together with the vid they belong to.
   */
  public abstract void setAdPoints(ArrayList<Point> points, String vid);

  public abstract void hideVideoAdv(VideoAdvInfo videoAdvInfo);

  /**
   * A command to pause or resume the ad, as distinct from the onAdPause and onAdResume event
   * hooks.
   */
  public abstract void setAdPaused(boolean paused);

  public abstract boolean isAdPlaying();

  public abstract void setAdMuted(boolean muted);

  public abstract boolean isAdMuted();

  public abstract boolean isAdShowing();

  public abstract void startAd();

  public abstract void stopAd();

  public abstract void hideAd();

  public abstract void showAd();

  public abstract void releaseAd();

  public abstract void onAdComplete();

  public abstract void onAdFailed();

  public abstract void onAdPause();

  public abstract void onAdResume();

  public abstract void onAdSkip();

  public abstract void onAdClick();
}
