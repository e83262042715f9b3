/*
 * Declares what an ISV interactive provider must supply: the names of two events, switches for the
 * new engine and for saving preload data, and calls that pass chapter, show and video ids.
 */
package com.youku.middlewareservice.provider.interactive;

import android.content.Context;

public interface InteractiveProvider {

    /**
     * 登录成功后继续播放ISV节目的Event名
     */
    String EVENT_ISV_LOGIN_TO_PLAY_EVENT();

    /**
     * 启动首视频播放的Event名
     */
    String EVENT_ISV_START_PLAY_FIRST_VIDEO_EVENT();

    /**
     * ISV播放是否用新引擎播放
     */
    boolean useNewEnginePlugin();

    /**
     * ISV是否要保存预加载数据
     */
    boolean savePreLoadData();

    /**
     * 设置chapterId给ISV
     */
    void setISVChapterId(String chapterId);


    void prepareISVShowId(Context context, String showId);

    void prePlayVideo(Context context, String vid, String showId, String chapterId);
}
