/*
 * Contract for a share implementation: it needs initialising, lists the platforms it offers, and
 * sends share content to a chosen platform, reporting the outcome through a ShareCallback.
 */
package com.yc.sdk.business.share;

import android.app.Activity;

import java.util.List;

/**
 * @category 分享实现者接口
 */
public interface IShare
{

    /**
     * 分享到对应平台的方法
     * @param platformInfo
     * @param shareInfo
     */
    void shareInfo(SharePlatformInfo platformInfo, BaseShareInfo shareInfo, ShareCallback callback);

    /**
     * 获取分享平台列表
     * @return
     */
    List<SharePlatformInfo> getSharePlatformList();

    /**
     * 初始化
     */
    void initShareManager();


    /**
     * Same as the other shareInfo, but also takes the host Activity to share from.
     */
    void shareInfo(Activity hostActiviy, SharePlatformInfo platformInfo, BaseShareInfo shareInfo, ShareCallback callback);
}
