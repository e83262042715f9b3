/*
 * Declares the step that fetches advertising for a play request, given the player delegate, the
 * activity, the video's play and URL info, and a callback that receives the result.
 */
package com.youku.player.request;

import android.support.v4.app.FragmentActivity;

import com.youku.player.goplay.IGetAdvCallBack;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.lang.ref.WeakReference;

/**
 * 获取广告信息
 */
public interface AdvRequest {
    /**
     * The activity is held weakly, so a pending request does not keep it alive.
     */
    void requestAdv(PlayRequest playRequest, MediaPlayerDelegate mediaPlayerDelegate,
            WeakReference<FragmentActivity> activity, PlayVideoInfo playVideoInfo, VideoUrlInfo urlInfo,
            IGetAdvCallBack getAdvCallback);
}
