/*
 * Declares the presenter for the learn-mode player screen. Beyond the IDefaultLifecycle callbacks,
 * it exposes the player, its context, instance and loader, the current video id and the detail
 * info. It also covers focus changes, wicket and cache panels, moving the player view and picking
 * videos by index or id. A start, stop and cancel trio for evaluation sits beside
 * onEvaluateResult, which takes a float score, and onEvaluateError.
 */
package com.yc.module.player.interfaces;

import android.app.Activity;
import android.view.View;

import com.yc.foundation.framework.IDefaultLifecycle;
import com.yc.module.player.adapter.LearnWordAdapter;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.data.loader.PlayerLoader;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.widget.ChildPlayerGenduWidget;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;

/**
 * Because it also extends LearnWordAdapter.WordClickListener and
 * ChildPlayerGenduWidget.IGenduCallback, any implementation must supply those listeners' methods
 * too.
 */
public interface IChildPlayerLearnPresenter extends IDefaultLifecycle, LearnWordAdapter.WordClickListener, ChildPlayerGenduWidget.IGenduCallback {
    void onWindowFocusChanged(boolean hasFocus);

    void initPlayer();

    void onExit();

    void hidePlayerWicket();

    void hidePlayerSeriesWicket();

    void showPlayerWicket(String type);

    void showPlayerSeriesWicket();

    void showCachePanel();

    void hideCachePanel();

    PlayerContext getPlayerContext();

    Player getPlayer();

    PlayerInstance getPlayerInstance();

    String getCurrentVideoId();

    Activity getActivity();

    PlayerLoader getPlayerLoader();

    void movePlayerView(boolean isSmall);

    void playSelectVideo(int index);

    void playVideo(String vid, boolean isFullScreen);

    void setSmallContainer(View view);

    DetailUriInfo getChildDetailUriInfo();

    void startEvaluate(byte[] bytes, String vid);

    void stopEvaluate();

    void cancelEvaluate();

    boolean hasRelatedApp(String packageStr);

    boolean cacheEnabled();
    void onEvaluateResult(float score);

    void onEvaluateError();
}
