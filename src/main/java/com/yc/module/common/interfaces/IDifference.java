/*
 * Hooks that let shared UI code vary by host: classify an item object as downloading,
 * video-downloaded or book-downloaded, read a downloading item's display mode, and get the avatar
 * activity class and the downloading card holder class.
 */
package com.yc.module.common.interfaces;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.card.BaseCardVH;

/**
 * UI差异化处理接口
 */
public interface IDifference {

    //判断是否下载中item
    boolean isDownloadingItem(Object object);

    //获取下载item显示模式
    int getDownloadingItemMode(Object object);

    //判断是否视频下载完成item
    boolean isVideoDownloadedItem(Object object);

    //判断是否读本下载完成item
    boolean isBookDownloadedItem(Object object);

    //头像页面
    Class<? extends ChildBaseActivity> getAvaterActivityClass();

    Class<? extends BaseCardVH> getDownloadingItemCardVHClass();
}
