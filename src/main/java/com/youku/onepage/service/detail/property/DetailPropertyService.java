/*
 * Page service that gives page components the player context, the player, an Android context, the
 * player's parent and own views, and an optional CMS event bus.
 */
package com.youku.onepage.service.detail.property;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.youku.kubus.EventBus;
import com.youku.onepage.core.IPageService;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;

/**
 * 播放器属性服务
 */
@Keep
public interface DetailPropertyService extends IPageService {
    PlayerContext getPlayerContext();

    Player getPlayer();

    Context getContext();

    ViewGroup getPlayerParent();

    ViewGroup getPlayerView();

    @Nullable
    EventBus getCmsEventBus();
}
