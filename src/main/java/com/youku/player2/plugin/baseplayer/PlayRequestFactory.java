/*
 * Chooses which kind of video-info request the player runs for a given PlayVideoInfo. Outside
 * feeds mode, createVideoInfoRequest may first turn a normal play into a cached play when
 * hasCachedDownload finds a finished, language-matching download. It then picks a cache, feed,
 * interactive, multi-UPS or plain UPS request from the play type, the player mode, the item flags
 * and remote config switches. Along the way it writes reason codes under the item's useMinSet key,
 * and each later write replaces the earlier one. Retries get a plain UPS request.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player.init.TemplateLoader;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.UpsVideoInfoRequest;
import com.youku.player2.multiups.MinsetVideoInfoRequest;
import com.youku.player2.multiups.MultiUpsRequest;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.player2.request.FeedVideoRequest;
import com.youku.player2.request.InteractVideoRequest;
import com.dalroria.android.playback.plugin.cache.CacheVideoInfoRequest;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.service.download.DownloadTask2;
import com.youku.uplayer.LogTag;
import com.youku.vip.info.VipUserService;

/**
 * Keeps the context, player, config and timing tracker passed in. Every request built gets the
 * context, and all but the cache request also get the config and the tracker.
 */
public final class PlayRequestFactory implements VideoInfoRequest.Factory {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, each method below
     * hands its arguments to this object and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
	private PlayTimeTrack mPlayTimeTrack;
    private PlayerConfig mPlayerConfig;
    /**
     * Only asked whether feeds mode is on, which skips the download check.
     */
    private PlayerImpl mPlayer;

    public PlayRequestFactory(Context context, PlayerImpl mPlayer, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.mContext = context;
        this.mPlayer = mPlayer;
        this.mPlayTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
    }

    @Override
    public VideoInfoRequest createVideoInfoRequest(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28983")) {
            return (VideoInfoRequest) ipChange.ipc$dispatch("28983", new Object[]{this, videoInfo});
        }
        VideoInfoRequest videoRequest;

        // Feeds mode, or an item flagged playFirst, skips the download lookup, so the play type
        // stays whatever the caller set.
        if (!mPlayer.isFeedsMode() && !videoInfo.getBoolean("playFirst", false)) {
            // The two traces bracket the download lookup so its cost shows in the play timing; the
            // tracker may be null, hence the checks.
            if (mPlayTimeTrack != null) {
                mPlayTimeTrack.addTrace("downloadStateRead");
            }
            boolean isCachedDownload = hasCachedDownload(videoInfo);
            if (mPlayTimeTrack != null) {
                mPlayTimeTrack.addTrace("downloadStateReadDone");
            }
            // The caller asked for offline play (type 1) but no usable download was found; this is
            // only logged, and type 1 still leads to a cache request below.
            if (!isCachedDownload && videoInfo.getPlayType() == 1) {
                PlayerLog2.bw(videoInfo.getUniqueKey(), "没有downloadinfo，但业务方仍然调用离线播放");
            }
            // A finished, language-matching download switches the play to type 1 and marks it
            // cached, so the first branch below picks the cache request.
            if (isCachedDownload && videoInfo.getPlayType() != 1) {
                videoInfo.setPlayType(1);
                videoInfo.setCache(true);
                PlayerLog2.bw(videoInfo.getUniqueKey(), "播放器检查到有缓存视频，进行缓存播放");
            }
        }

        if (videoInfo.getPlayType() == 1) {
            videoRequest = new CacheVideoInfoRequest(this.mContext);
        } else if (mPlayerConfig.getPlayerMode() == 1 || mPlayerConfig.getPlayerMode() == 2 || mPlayerConfig.getPlayerMode() == 4) {
            videoRequest = new FeedVideoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
        } else {
			// Both the per-item flag and the remote switch default to on; if either is off, an
			// item accepted by PlayerUtils3.isPugvOrPushPlay goes down the general min-set path
			// instead.
			boolean enableMinset = videoInfo.getBoolean("enablePugvOpt", true);
			boolean enablePugvMinset = "1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_pugv_minset", "1"));
            if (videoInfo.getBoolean("isInteractiveVideoMaterial", false)) {
                videoRequest = new InteractVideoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
            } else if(PlayerUtils3.isPugvOrPushPlay(videoInfo) && (enablePugvMinset && enableMinset)) {
                String playRetry = videoInfo.getStringOrDefault("playRetry", "");
                // -55 is written first and replaced by -13 for a cached item; a non-empty
                // playRetry or a cached item falls back to the plain UPS request.
                videoInfo.putString("useMinSet", "-55");
                    boolean cached = videoInfo.isCache();
                if (cached) {
                    videoInfo.putString("useMinSet", "-13");
                }
                if (TextUtils.isEmpty(playRetry) && !cached) {
                    videoRequest = new MultiUpsRequest(mContext, mPlayerConfig, mPlayTimeTrack);
                } else {
                    videoRequest = new UpsVideoInfoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
                }
            } else {
                // Starts from the multi_ups_enabled switch, and each check below can only turn it
                // off; most checks also overwrite the reason code, so the code left on the item is
                // the one from the last check that wrote it.
                boolean useMinSet = "1".equals(OrangeConfigProxy.getInstance().getConfig("minset_config", "multi_ups_enabled", "1"));
                // With multi_ups_enabled_auto off, quality level 3 alone opts out and records -51.
                if (!"1".equals(OrangeConfigProxy.getInstance().getConfig("minset_config", "multi_ups_enabled_auto", "1"))) {
                    if (videoInfo.getQualityLevel() == 3) {
                        useMinSet = false;
                        videoInfo.putString("useMinSet", "-51");
                    }
                }
                // Non-VIP users keep min-set only when the item sets minSetIgnoreUserType;
                // isVipUser records -54 for them, and the following check records -54 again even
                // when min-set stays on.
                useMinSet = (useMinSet && (isVipUser(videoInfo) || isMinSetIgnoreUserType(videoInfo)));
                if (!isVipUser(videoInfo)) {
                    videoInfo.putString("useMinSet", "-54");
                }
                if (useMinSet) {
                    // -55 is recorded whenever min-set survived so far, even if a non-empty
                    // playRetry then turns it off, so a retried play carries -55 unless a later
                    // check overwrites it.
                    String playRetry = videoInfo.getStringOrDefault("playRetry", "");
                    videoInfo.putString("useMinSet", "-55");
                    if (!TextUtils.isEmpty(playRetry)) {
                        useMinSet = false;
                    }
                }
                // A mobile network that needs URL transform blocks min-set only when
                // multi_ups_freeflow_disable is "1"; its default "0" leaves min-set on.
                boolean bMinSetFreeFlowDisable = "1".equals(OrangeConfigProxy.getInstance().getConfig("minset_config", "multi_ups_freeflow_disable", "0"));
                if (useMinSet && NetworkState.isMobileNetwork() && Player3gTipUtil2.needsUrlTransform() && bMinSetFreeFlowDisable) {
                    useMinSet = false;
                    videoInfo.putString("useMinSet", "-52");
                }
                // A cached item never uses min-set and records -13, replacing any earlier code.
                if (videoInfo.isCache()) {
                    useMinSet = false;
                    videoInfo.putString("useMinSet", "-13");
                }
                // Quality levels rejected by the special-stream filter turn min-set off and record
                // -53.
                if (useMinSet && !isSpecialStreamAllowed(videoInfo.getQualityLevel())) {
                    useMinSet = false;
                    videoInfo.putString("useMinSet", "-53");
                }
                // Lacking playerSource "1" records -4 without touching useMinSet; the final check
                // below still refuses min-set in that case.
                if (!hasPlayerSource(mPlayerConfig)) {
                    videoInfo.putString("useMinSet", "-4");
                }
                // Worked case: with default switches, a VIP user at quality 3, no playRetry, not
                // cached and playerSource "1" keeps min-set through every check, ends with code
                // -55, and gets a MultiUpsRequest unless play-log reading is disabled.
                if (!PlayerConfigFlags.isPlaylogReadDisabled() &&
                        useMinSet && hasPlayerSource(mPlayerConfig)) {
                    videoRequest = new MultiUpsRequest(mContext, mPlayerConfig, mPlayTimeTrack);
                } else {
                    videoRequest = new UpsVideoInfoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
                }
            }
        }
        // Whichever branch built the request, subtitle support is set from the template loader for
        // this vid.
        videoRequest.setSupportSubtitle(TemplateLoader.isSubtitleEnabled(videoInfo.vid));
        return videoRequest;
    }

    /**
     * Asks VipUserService whether the user holds the given power; on false it also records -54 on
     * the item as a side effect, on true it only logs.
     */
    private boolean isVipUser(final PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29001")) {
            return ((Boolean) ipChange.ipc$dispatch("29001", new Object[]{this, playVideoInfo})).booleanValue();
        }
        if (VipUserService.getInstance().isPower(100000, "10000")) {
            PlayerLog.d(LogTag.TAG_PLAYER, "minset isvip ");
        } else {
            playVideoInfo.putString("useMinSet", "-54");
            return false;
        }
        return true;
    }

    /**
     * A null item counts as not ignoring user type; otherwise the minSetIgnoreUserType flag is
     * read, default false.
     */
    private boolean isMinSetIgnoreUserType(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28999")) {
            return ((Boolean) ipChange.ipc$dispatch("28999", new Object[]{this, videoInfo})).booleanValue();
        }
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.getBoolean("minSetIgnoreUserType", false);
    }

    /**
     * Returns true when app_filter_special_stream is not "1" or the quality is below 9. From 9 up
     * it returns true only if hbrSwitch is on and MinsetVideoInfoRequest.isSpecialErrorCode
     * accepts the quality, or hdrSwitch is on and isRetryErrorCode accepts it. Example: filter on,
     * quality 9, both switches "1", neither check matching gives false, so min-set is dropped.
     */
    private boolean isSpecialStreamAllowed(int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28997")) {
            return ((Boolean) ipChange.ipc$dispatch("28997", new Object[]{this, Integer.valueOf(quality)})).booleanValue();
        }
        String result = OrangeConfigProxy.getInstance().getConfig("minset_config", "app_filter_special_stream", "1");
        if (!"1".equals(result)) {
            // app不过滤特殊清晰度
            return true;
        }

        String result1 = OrangeConfigProxy.getInstance().getConfig("minset_config", "hdrSwitch", "1");
        boolean hdrSwitch = "1".equals(result1);
        String result2 = OrangeConfigProxy.getInstance().getConfig("minset_config", "hbrSwitch", "1");
        boolean hbrSwitch = "1".equals(result2);
        if (quality >= 9 && (!hbrSwitch || !MinsetVideoInfoRequest.isSpecialErrorCode(quality))
                && (!hdrSwitch || !MinsetVideoInfoRequest.isRetryErrorCode(quality))) {
            // 特殊清晰度在这里过滤掉，不用minset
            return false;
        }
        return true;
    }

    /**
     * True only when the config extras carry the string "1" under playerSource.
     */
    private boolean hasPlayerSource(PlayerConfig playerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28995")) {
            return ((Boolean) ipChange.ipc$dispatch("28995", new Object[]{this, playerConfig})).booleanValue();
        }
        return "1".equals(playerConfig.getExtras().getString("playerSource"));
    }

    /**
     * Retries skip the cache, feed and min-set choices and build a plain UPS request.
     */
    @Override
    public VideoInfoRequest createRetryRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28981")) {
            return (VideoInfoRequest) ipChange.ipc$dispatch("28981", new Object[]{this});
        }
        return new UpsVideoInfoRequest(mContext, mPlayerConfig, mPlayTimeTrack);
    }

    /**
     * Looks up the download task for the vid; a null task means no offline hit.
     */
    private boolean hasCachedDownload(PlayVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28996")) {
            return ((Boolean) ipChange.ipc$dispatch("28996", new Object[]{this, videoInfo})).booleanValue();
        }
        String vid = videoInfo.vid;
        String language = videoInfo.getLanguageCode();
        DownloadTask2 info = DownloadManagerProxy.getDownloadInfoOuter(vid);
        if (info == null) { // 没有downloadinfo，就不是命中离线缓存
            return false;
        }
        // A hit needs state 1 and a language match: the download's language is "default", the
        // requested one is "default", empty, "null" or null, or both are equal. Example: state 1,
        // requested "en", download "ja" gives false; requested null gives true.
        if (info.getState() == 1
                && ("default".equals(info.getLanguage()) || "default".equals(language)
                || "".equals(language) || "null".equals(language) || language == null
                || TextUtils.equals(language, info.getLanguage()))) {
            return true;
        } else {
            return false;
        }
    }
}
