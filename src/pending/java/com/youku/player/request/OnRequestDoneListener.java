/*
 * A callback pair for a finished play request: a failure with its exception, or a success carrying
 * the video URL info and the ad info.
 */
package com.youku.player.request;

import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.VideoUrlInfo;

/**
 * 完结监听，成功/失败
 */
public interface OnRequestDoneListener {

    void onFailure(GoplayException ex);

    void onSuccess(VideoUrlInfo videoInfo, VideoAdvInfo advInfo);

}
