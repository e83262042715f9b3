package com.youku.player2;

import com.youku.playerservice.data.SdkVideoInfo;

public interface IInteractiveMoviePreloadStrategy {

    /**
     * 返回预加载的videoInfo
     * @param offset 预加载的偏移量
     * @return 预加载的videoInfo
     */
    SdkVideoInfo getPreLoadVideoInfo(int offset);
}
