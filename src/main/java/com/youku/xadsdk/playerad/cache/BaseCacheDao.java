/*
 * Abstract base for per-video ad cache objects; it stores the video id that subclasses use to key
 * their files and defines a generic response callback.
 */
package com.youku.xadsdk.playerad.cache;

import androidx.annotation.NonNull;

/**
 * 针对当前视频广告的缓存DAO基类。
 */
public abstract class BaseCacheDao {
    protected String mVid;//当前视频ID信息，用作文件存储的唯一码。

    public BaseCacheDao(@NonNull String vid) {
        mVid = vid;
    }

    /**
     * 普通请求的回调接口
     */
    public interface ISendListener<T> {
        /**
         * 回调广告数据
         */
        void onResponse(T sceneAdInfo);
    }

}
