/*
 * Connects the child player module to this app. It builds the activity player context with its
 * plugin config, creators and orientation lock, and it supplies playback quality, the audio
 * adapter and screening entry. It also turns downloaded items into show data or local playback
 * info for offline viewing. Both cache methods look up IDownload through ServiceManager and return
 * null when the service or the data is absent. getUtVVTrack first asks the player's event bus for
 * tracking data and falls back to the player's own track.
 */
package com.dalroria.android.playback;

import android.app.Activity;
import android.net.Uri;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.ActivityPlayerContext;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.data.ShowVideoList;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.interfaces.IAudioAdapter;
import com.yc.module.player.interfaces.IPlayerAdapter;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.base.AppInfo2;
import com.youku.analytics.vvtrack.VVTrackData;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.plugins.PluginCreator;
import com.youku.playerservice.PlayVideoInfo;
import com.dalroria.android.init.task.ChildPlayerInitializer;
import com.dalroria.android.manager.KeepAliveManager;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.screening.ScreeningManager;
import com.dalroria.android.playback.util.PlayQualityUtils;
import com.dalroria.android.playback.util.VideoInfoConverter;

import java.util.ArrayList;

/**
 * 播放器适配器
 *
 */
public class ChildPlayerAdapter implements IPlayerAdapter {

    /**
     * The event-bus answer wins; the player's own track is used only when the request yields no
     * VVTrackData, and null is returned when neither source has one.
     */
    @Override
    public VVTrackData getUtVVTrack(PlayerContext playerContext) {
        VVTrackData vvTrackData = null;
        Response response = playerContext.getEventBus().request(new Event("kubus://child/request/request_child_track"));
        if (response != null && response.body instanceof VVTrackData) {
            vvTrackData = (VVTrackData) response.body;
        }

        if (vvTrackData == null && playerContext != null && playerContext.getPlayer() != null
                && playerContext.getPlayer().getTrack() instanceof VVTrackData) {
            vvTrackData = (VVTrackData) playerContext.getPlayer().getTrack();
        }

        return vvTrackData;
    }

    @Override
    public void setPluginCreator(PlayerContext mPlayerContext) {
        PluginCreators.setPluginCreator(mPlayerContext);
    }

    /**
     * Returns null when the download service is missing or holds nothing for the id; otherwise
     * every entry goes into the video list, while show name, thumbnails and show id come from the
     * first entry alone.
     */
    @Override
    public ShowVideoList initCoreDataByCache(String id) {
        ShowVideoList showVideoList = new ShowVideoList();

        IDownload download = ServiceManager.getService(IDownload.class);
        if (download == null) {
            return null;
        }
        ArrayList<DownloadInfo> downloadInfoList = download.getDownloadInfoListById(id);
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return null;
        }
        DownloadInfo firstVideoInfo = downloadInfoList.get(0);

        showVideoList.videoList = VideoInfoConverter.toChildVideoList(downloadInfoList);
        showVideoList.showName = firstVideoInfo.showname;
        showVideoList.showThumbUrl = firstVideoInfo.imgUrl;
        showVideoList.showVthumbUrl = firstVideoInfo.showVThumb;
        showVideoList.showW1H1ThumbUrl = firstVideoInfo.showW1H1ThumbUrl;
        showVideoList.showId = firstVideoInfo.showid;
        return showVideoList;
    }

    /**
     * Builds playback info so a downloaded video plays from local storage; returns null when the
     * service or the download record for the id is missing.
     */
    @Override
    public PlayVideoInfo getPlayVideoByCache(String id) {
        IDownload download = ServiceManager.getService(IDownload.class);
        if (download == null) {
            return null;
        }
        DownloadInfo info = ServiceManager.getService(IDownload.class).getDownloadInfo(id);
        if (info != null) {
            ChildPlayerUtil.logAudioPlayer("ChildPlayerAdapter", "getPlayVideoByCache: downloadInfo.videoid=" + info.videoid);
            // Short setter names mapped by PlayVideoInfo's setters in declaration order per
            // parameter type (a, b, c, ...); setPreloaded returns nothing, so it stands apart.
            PlayVideoInfo playVideoInfo = new PlayVideoInfo()
                    .setStreamType(1)
                    .setCache(true)
                    .setPlayType(1)
                    .setVid(info.videoid)
                    .setTrial(true);
            playVideoInfo.setPreloaded(true);
            // The URL points at the playlist inside the download folder, e.g. a save path of
            // /sdcard/v1 gives /sdcard/v1/youku.m3u8.
            return playVideoInfo
                    .setLocal(true)
                    .setAutoPlay(true)
                    .setUrl(info.getSavePath() + "/youku.m3u8");
        }
        return null;
    }

    @Override
    public ActivityPlayerContext configPlayerContext(Activity activity, Uri pluginCongiUri, String playSource) {
        // The shared player initializer runs first, tagged with this call site, before any player
        // context is built.
        ChildPlayerInitializer.init("ChildPlayerAdapter#configPlayerContext");
        // The context is given the activity, the player service held by PlayerAdapterHolder and
        // the AppInfo2.isEnabled() flag.
        ActivityPlayerContext mPlayerContext = new ActivityPlayerContext(activity, PlayerAdapterHolder.playerService, AppInfo2.isEnabled());
        mPlayerContext.put("videoViewType", 0);
        mPlayerContext.put("playerSource", playSource);
        mPlayerContext.setPluginConfigUri(pluginCongiUri);
        // Posts the orientation_disable notification on this context's own bus, so plugins
        // listening there see it.
        mPlayerContext.getEventBus().post(new Event("kubus://screen/notification/orientation_disable"));
        // The default creator is set before setPluginCreator adds the named creators built by
        // PluginCreators.
        mPlayerContext.setDefaultCreator(new PluginCreator());
        setPluginCreator(mPlayerContext);

        return mPlayerContext;
    }

    @Override
    public int getQuality() {
        return PlayQualityUtils.getQuality();
    }

    @Override
    public void onPayInfoGet(Event event, PlayerPayScenes scenes) {

    }

    @Override
    public IAudioAdapter getAudioAdapter() {
        // Every caller gets the same KeepAliveManager singleton as its audio adapter.
        return KeepAliveManager.getInstance();
    }

    @Override
    public void enterScreeningMode(PlayerContext playerContext) {
        // Screening is opened through the ScreeningManager singleton with the given player
        // context.
        ScreeningManager.getInstance().openScreening(playerContext);
    }

    @Override
    public void configRequest(PlayerInstance playerInstance, boolean sync) {
    }
}
