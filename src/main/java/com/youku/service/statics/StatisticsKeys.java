/*
 * Shared string values for statistics calls: source and page type codes, source names, and page,
 * event and click identifiers. Each field is public, static and not final, so any code can
 * reassign it for every later reader.
 */
package com.youku.service.statics;

public class StatisticsKeys
{
  /**
   * The type codes are numeric strings, not ints, so they can go straight into string parameter
   * maps.
   */
  public static String defaultSourceType = "4";
  public static String zeroSourceType = "0";
  public static String secondSourceType = "2";
  public static String firstSourceType = "1";
  public static String secondPageType = "2";
  public static String emptySource = "";
  public static String loginYoukuSource = "login_youku";
  public static String otherSource = "other";
  public static String secondActiveType = "2";
  public static String videoDetailTabName = "视频详情Tab";
  public static String interactionShareName = "互动区视频分享";
  public static String profileShareClick = "profileCard.shareClick";
  public static String videoEndPageName = "视频结束页";
  public static String endPageShareClickName = "结束页分享点击";
  public static String videoEndShareClick = "player.videoendpageShareClick";
  public static String loginType = "1";
}
