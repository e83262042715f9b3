/*
 * Declares the presenter for the plain child player screen, a smaller set than the learn-mode
 * presenter with no word, gendu or evaluate callbacks. Beyond IDefaultLifecycle it exposes the
 * player, its context, instance, loader and detail info, and handles focus, playback, view moves
 * and the cache panel.
 */
package com.yc.module.player.interfaces;

import android.app.Activity;

import com.yc.foundation.framework.IDefaultLifecycle;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.data.loader.PlayerLoader;
import com.yc.module.player.frame.PlayerInstance;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;

public interface IChildPlayerPresenter extends IDefaultLifecycle {
    void onWindowFocusChanged(boolean change);

    void initPlayer();

    void showPlayerWicket();

    PlayerContext getPlayerContext();

    Player getPlayer();

    PlayerInstance getPlayerInstance();

    String getCurrentVideoId();

    Activity getActivity();

    void playVideo(String vid, boolean autoPlay);

    PlayerLoader getPlayerLoader();

    void movePlayerView(boolean isSmall);

    void showCachePanel();

    void hideCachePanel();

    DetailUriInfo getChildDetailUriInfo();

    boolean cacheEnabled();

    boolean hasRelatedApp(String packageStr);
}
