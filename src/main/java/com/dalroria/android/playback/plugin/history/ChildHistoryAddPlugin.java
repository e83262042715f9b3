/*
 * Player plugin that writes a play-history record through the SDK play log when the player is
 * destroyed or released, on each sixty-second heartbeat, and on a cover-URL request. The
 * constructor registers it on the player event bus, and the release event unregisters it after
 * recording. recordHistory copies progress, duration, show and video identity, playlist folder,
 * show kinds, language, category and video type from the current OPVideoInfo. It writes nothing
 * when the video type is 0 or a required identifier is missing.
 */
package com.dalroria.android.playback.plugin.history;

import android.text.TextUtils;

import com.yc.foundation.util.Logger2;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.dalroria.android.playback.ChildPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在播放器事件时记录播放历史
 */
public class ChildHistoryAddPlugin extends ChildAbsPlugin {

    public ChildHistoryAddPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.mAttachToParent = true;
        // Registering here is what lets the @Subscribe methods receive events; onHistory removes
        // it on release.
        playerContext.getEventBus().register(this);
    }

    /**
     * 播放终点的方法
     */
    @Override
    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        Logger2.e("ChildHistoryAddPlugin", "onDestroy unregister");
        // Records on destroy without unregistering; only the release event in onHistory
        // unregisters.
        recordHistory();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_release", "kubus://player/notification/on_play_heart_sixty_interval", "kubus://child/request/request_show_cover_url"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onHistory(Event event) {
        Logger2.e("ChildHistoryAddPlugin", "onHistory message=" + event.type);
        if (null == event) {
            return;
        }
        recordHistory();
        // Recording comes before unregistering, so the release event still produces a final record
        // before later heartbeats stop reaching this plugin.
        if ("kubus://player/notification/on_player_release".equals(event.type)) {
            if (mPlayerContext != null) {
                mPlayerContext.getEventBus().unregister(this);
            }
        }
    }

    private void recordHistory() {
        if (null != mPlayer && null != mPlayer.getVideoInfo()) {
            // Video type 0 is never recorded.
            if (0 == mPlayer.getVideoInfo().getVideoType()) {
                return;
            }
            OPVideoInfo videoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
            if(videoInfo == null) {
                return;
            }
            if (null != getPlayerInstance()) {
                // Outside a playlist a show id is required; playlist entries may lack one and get
                // folderId set below.
                if(!getPlayerInstance().isPlayList() && TextUtils.isEmpty(videoInfo.getShowId())) return;
            }
            if (TextUtils.isEmpty(videoInfo.getVideoId())) return;
            // 准备数据更新到播放历史
            ChildHistoryDTO historyDto = new ChildHistoryDTO();
            // Stored in whole seconds, e.g. 12,345 ms becomes 12.
            historyDto.lastupdate = System.currentTimeMillis() / 1000;
            historyDto.point = videoInfo.getProgress();
            historyDto.seconds = videoInfo.getDuration();
            historyDto.showId = videoInfo.getShowId();
            historyDto.showName = videoInfo.getShowName();
            historyDto.videoId = videoInfo.getVideoId();
            historyDto.videoTitle = videoInfo.getTitle();
            historyDto.showName = videoInfo.getShowName();
            historyDto.showThumbUrl = videoInfo.getShowThumbUrl();

            if (null != getPlayerInstance()) {
                if (getPlayerInstance().isPlayList()) {
                    historyDto.folderId = getPlayerInstance().playListData.playListId;
                }
            }
            List<String> showKinds = getShowKinds(videoInfo);
            if (showKinds != null && showKinds.size() > 0) {
                // Kinds [a, b] become "a,b"; missing or empty kinds leave showKind unset.
                historyDto.showKind = TextUtils.join(",", showKinds);
            }
            if (videoInfo.getLanguageCode() != null) {
                historyDto.lang = ChildPlayerUtil.getLanguageIndex(videoInfo.getLanguageCode());
            }
            if (videoInfo.getUpsVideoInfo() != null && videoInfo.getUpsVideoInfo().getShow() != null) {
                historyDto.category = videoInfo.getUpsVideoInfo().getShow().showcategory;
            }
            // Falls back to 1 when the show data is unavailable.
            historyDto.tp = getShowVideoType(videoInfo);
            // audioOnly is false inside ChildPlayerActivity and true for any other host activity;
            // with no activity the DTO's default stays.
            if(mPlayerContext.getActivity() != null){
                if(mPlayerContext.getActivity() instanceof ChildPlayerActivity){
                    historyDto.audioOnly = false;
                }else{
                    historyDto.audioOnly = true;
                }
            }
            SdkServiceLocator.getChildPlayLog().addShowPlayLog(historyDto);

        }
    }

    /**
     * 播放视频类型，默认是1
     */
    public int getShowVideoType(OPVideoInfo videoInfo) {
        if (videoInfo == null || videoInfo.getUpsVideoInfo() == null || videoInfo.getUpsVideoInfo().getShow() == null) {
            return 1;
        }
        return videoInfo.getUpsVideoInfo().getShow().video_type;
    }


    public List<String> getShowKinds(OPVideoInfo videoInfo) {
        if (videoInfo == null || videoInfo.getUpsVideoInfo() == null || videoInfo.getUpsVideoInfo().getShow() == null) {
            return null;
        }
        if (videoInfo.getUpsVideoInfo().getShow().showkind == null) {
            return null;
        }
        // Copies the show's showkind array into a new list; null means the show data or its kinds
        // are missing.
        return new ArrayList<String>(Arrays.asList(videoInfo.getUpsVideoInfo().getShow().showkind));
    }
}
