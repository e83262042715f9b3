package com.yc.sdk.business.service;

import android.app.Application;

/**
 * 对外暴露接口
 */
public interface IAppConfig {
    //获取app key
    String getAppKey();
    //获取ttid
    String getTtid();
    //获取site
    String getSite();
    //是否是低端机
    boolean isLowDevice();
    //获取当前设备信息
    ISystemInfo getSystemInfo();
    //获取下载ccode
    String getDownloadCCode();
    //获取user agent
    String getUserAgent();
    //获取app scheme
    String getAppSchema();
    //获取时间戳
    long getTimestamp();
    //是否是debug模式
    boolean isDebug();
    //是否是少儿模式
    boolean isKidsMode();
    //是否在使用slim app
    boolean usedForSlimApp();
    //返回当前app的实例
    public Application getApplication();
    //是否是先学后看项目
    boolean isXXYK();
    //slim app是否支持配音录制
    boolean slimSupportDubRecorder();
}
