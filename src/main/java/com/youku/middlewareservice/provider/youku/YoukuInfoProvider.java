/*
 * Declares the app-information contract that YoukuInfoClient reaches through a reflectively
 * created implementation. The client forwards eleven of these methods and none of those declaring
 * RemoteException.
 */
package com.youku.middlewareservice.provider.youku;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

/** 优酷信息 */
public interface YoukuInfoProvider {

  /** 获取优酷app的guid */
  String getGUID();

  /** 获取ytid */
  String getYtid();

  /** 获取客户端的用户ID */
  String getUserNumberId();

  /** 获取初始化数据 */
  String getInitData();

  String getStatisticsParameter(String paramName, String str);

  /** 获取当前客户端的PID */
  String getPid();

  /** 获取当前客户端的PRO */
  String getPro(Context context);

  /** 获取当前时间戳 */
  long getTimeStamp();

  /** 获取当前客户端的UserAgent */
  String getUserAgent();

  /** 获取cna参数 */
  String getCna(Context context);

  /** 公共参数YKTK */
  String getYKTK();

  /** 获取无线PID */
  String getWirelessPid();

  /** SToken公共参数 */
  String getSToken();

  /** 获取Cookie */
  String getCookie();

  /** 获取数据源PID */
  String getDataSourcePid();

  /** 获取数据源guid */
  String getDataSourceGuid();

  String getAppIdMM();

  /** 获取调试中心的debug设置 */
  int getDebugCenterDebug();

  /** 获取调试中心的灰度设置 */
  int getDebugCenterGray();

  /**
   * Overload with a delay argument. This is the form YoukuInfoClient forwards, not the no-argument
   * one above.
   */
  int getDebugCenterDebug(int delay);

  int getDebugCenterGray(int delay);

  /**
   * 获取调试设置数据
   *
   * @param key 调试中心的源key值
   * @return 设置数据
   */
  String getDebugCenterDevice(String key);

  /**
   * Forwarded by YoukuInfoClient.getProfileDEBUG, which turns any failure into false.
   */
  boolean getProfileDEBUG();

  boolean getProfileLOG();

  boolean getLoggerDEBUG();

  long getLaunchTime();

  /**
   * 当前页面是否为主页
   *
   * @param activity 当前Activity
   * @return False 当前activity不主页
   */
  boolean isMainPage(Activity activity);

  /**
   * Overload taking an Activity class name instead of an Activity instance.
   */
  boolean isMainPage(String activityClassName);

  /**
   * 当前设备是否为高端机
   *
   * @return true 当前设备高端 false 当前设备非高端
   */
  boolean isHighEnd();

  void appAlarm(String module, String url, String data, String errorMessage);

  void launchGoPlay(Context context, Bundle bundle);

  String getYoukuAdDomain();

  /**
   * This method and the two below declare the checked RemoteException, so every caller must catch
   * or rethrow it.
   */
  boolean homePageCheckInNav(Context context, int posIndex, int needLdt) throws RemoteException;

  void homePageShowBubbleTip() throws RemoteException;

  boolean homePageCheckInNavByChannelKey(Context context, String channelKey) throws RemoteException;
}
