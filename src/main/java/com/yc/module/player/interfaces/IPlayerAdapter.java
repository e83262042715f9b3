/*
 * Groups the hooks for player setup: it builds an ActivityPlayerContext from an activity, Uri and
 * class id, and configures requests and plugin creators. It also reads VV tracking data, restores
 * a PlayVideoInfo or ShowVideoList from a cache key, gives a quality and an IAudioAdapter, enters
 * screening mode and handles pay info events by scene.
 */
package com.yc.module.player.interfaces;

import android.app.Activity;
import android.net.Uri;

import com.yc.module.player.ActivityPlayerContext;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.data.ShowVideoList;
import com.yc.module.player.frame.PlayerInstance;
import com.youku.analytics.vvtrack.VVTrackData;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;

public interface IPlayerAdapter {
    ActivityPlayerContext configPlayerContext(Activity target, Uri uri, String class_id);

    void configRequest(PlayerInstance playInstance, boolean isShow);

    void setPluginCreator(PlayerContext mPlayerContext);

    VVTrackData getUtVVTrack(PlayerContext mPlayerContext);

    PlayVideoInfo getPlayVideoByCache(String cacheKey);

    ShowVideoList initCoreDataByCache(String cacheKey);

    int getQuality();

    IAudioAdapter getAudioAdapter();

    void enterScreeningMode(PlayerContext mPlayerContext);

    void onPayInfoGet(Event event, PlayerPayScenes type);
}
