/*
 * Listener that forwards player events to the ad code: position, state and size changes,
 * multi-screen transitions before and after they happen, the real video's start, pause, resume,
 * replay, end and errors, plus the activity lifecycle inherited from IPlayerActivityCallback.
 */
package com.youku.xadsdk.playerad.interfaces;

import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.player.goplay.Point;
import com.youku.xadsdk.playerad.model.PlayerAdModel;
import com.youku.xadsdk.playerad.model.VideoAdItem;
import com.youku.xadsdk.playerad.model.VipErrorInfo;

import java.util.List;

/**
 * 负责将播放器相关回调信息传递给广告
 */
public interface IPlayerEventListener extends IPlayerActivityCallback {

    void onCurrentPositionChanged(int position);

    void onPlayerStateChanged(String state, Object object);

    void onExitedMultiScreenWithClick(boolean clickTabTracking);

    void onPlayerSizeChanged(boolean isFullScreen);

    void onMultiScreenEntered();

    void onMultiScreenExited();

    void onMultiScreenWillEnter();

    void onMultiScreenWillExited();

    void onRealVideoStart();

    void onRealVideoPause();

    void onRealVideoResume();

    void onRealVideoReplay();

    void onRealVideoEnd();

    /**
     * Delivers everything about a prepared video in one call: the player ad model, ad info, video
     * ad items, time points, title and VIP error info.
     */
    void onVideoPrepared(PlayerAdModel playerAdModel, AdInfo adInfo, List<VideoAdItem> videoAdItems,
                         List<Point> points, String title, VipErrorInfo vipErrorInfo);

    void onVideoChanged();

    void onRealVideoError(int what, String extra);

    void onMultiScreenStart();

    void onPreparing();
}
