package com.youku.player.plugins.playercore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.axp.egg.DebugViewHolder;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.VideoInfo2;
import com.youku.player.plugins.mix.MixPlugin;
import com.youku.player.plugins.playercore.preload.NextEpisodePreloader;
import com.youku.player.plugins.playercore.converts.PlayerTypeConverts;
import com.youku.player.plugins.playercore.interceptor.RealInterceptionChain;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.constants.PlayerExtraKeys;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.params.StreamUrl;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoLiveResponse;
import com.youku.playerservice.axp.playinfo.request.mock.PreviewRequestParams;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.vpm.constants.VpmConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player-core plugin that turns an OPVideoInfo into PlayParams for the AXP player service and
 * routes pause and start requests to it. Playback goes either through play-info requests for live
 * and VOD ids, or straight through a stream URL.
 */
public class AxpPlayerCorePlugin  extends AbsPlugin
        implements PlayerContext.OnDataSourceListener, OnResizerListener {
    static public final String TAG = "AXPPlayerCorePlugin";
    private IPlayerService mPlayerService;

    private PlayerEventReporter playbackController;

    private MixPlugin extPlugin = null;
    private DebugViewHolder debugViewHolder;

    private ResizeView resizeView;

    private AxpCore axpHelper;
    
    /**
     * Copy-on-write lists, so interceptors can be added while a chain built from them is running.
     * playVideo2 works on its own copies.
     */
    private final List<Object> interceptors = new CopyOnWriteArrayList<>();
    @Deprecated
    private List<Object> deprecatedInterceptors = new CopyOnWriteArrayList<>();

    private final EventBus eventBus;

    /**
     * The info from the latest playVideo2 call. It is null until the first play, which is why
     * pause and start check it.
     */
    private OPVideoInfo videoInfo;

    private OnRenderListener renderListener;

    private void playLiveInfo(final OPVideoInfo videoInfo) {

        final String playId = videoInfo.getPlayId();

        // If the play id is itself a network address and a URL is present, play by URL. No
        // play-info params are built in that case.
        if (NextEpisodePreloader.isNetworkUrl(playId) && !TextUtils.isEmpty(videoInfo.getPlayUrl())) {
            AxpLog.loge(TAG, "playId为地址，转向url起播");
            playVodUrl(videoInfo);
            return;
        }

        // An unknown play type with a URL also falls back to URL playback. Without a URL, the
        // live/VOD request below is built anyway.
        if (videoInfo.getPlayType() == OPVideoInfo.PlayType.UNKOWN && !TextUtils.isEmpty(videoInfo.getPlayUrl())) {
            AxpLog.loge(TAG, "playType=unknown，转向url起播");
            playVodUrl(videoInfo);
            return;
        }

        /* playInfoParams 构建 */
        PlayInfoParams playInfoParams = PlayInfoParams.create(this.videoInfo.getPlayId(), this.videoInfo.getCCode());
        playInfoParams.setDrmEnabled(this.videoInfo.isDisableAd());

        // Format and URL are set only as a pair. The playExtraJson block below can replace both.
        if (!TextUtils.isEmpty(this.videoInfo.getPlayUrl()) && this.videoInfo.getPlayFormat() != null) {
            PlayDefinition.PlayFormat playFormat = PlayDefinition.PlayFormat.getPlayFormatByStatistics(this.videoInfo.getPlayFormat().getStatistics());
            playInfoParams.setPlayUrl(this.videoInfo.getPlayUrl());
            playInfoParams.setPlayFormat(playFormat);
        }

        // Without segmented play info, the source name comes from the "playJson" property. A
        // non-String value is printed and skipped, leaving the source name unset.
        if (this.videoInfo.getPlayInfo() == null
                || this.videoInfo.getPlayInfo().getSegments() == null) {
            try {
                String playJson = (String) this.videoInfo.getProperty("playJson");
                playInfoParams.setSourceName(playJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            VideoInfo2 videoInfo2 = this.videoInfo.getPlayInfo();
            // The view is resized only when both dimensions are non-zero, so an unknown size never
            // collapses the view.
            if(resizeView != null && videoInfo2.getVideoWidth() != 0 && videoInfo2.getVideoHeight() != 0){
                resizeView.refreshVideoSize(videoInfo2.getVideoWidth(), videoInfo2.getVideoHeight());
            }
            String streamInfo = Converts.buildStreamJson(videoInfo2);
            // An empty stream JSON leaves the source name unset rather than empty.
            if (!TextUtils.isEmpty(streamInfo)) {
                playInfoParams.setSourceName(streamInfo);
            }
        }

        // Parse or cast errors in playExtraJson are printed and ignored, and the remaining params
        // are still filled.
        try {
            String extraJson = (String) videoInfo.getProperty("playExtraJson");
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject jsonObject = JSONObject.parseObject(extraJson);
                if (jsonObject != null) {
                    if (videoInfo.getPlayFormat() != null) {
                        PlayDefinition.PlayFormat playFormat;
                        playFormat = PlayDefinition.PlayFormat.getPlayFormatByStatistics(videoInfo.getPlayFormat().getStatistics());
                        playInfoParams.setPlayFormat(playFormat);
                    }
                    playInfoParams.putString("master", jsonObject.getString("master"));
                    // Replaces the URL set above with the one from playExtraJson.
                    playInfoParams.setPlayUrl(jsonObject.getString("url"));

                    JSONObject fastTsUrl = jsonObject.getJSONObject("fastTsUrl");
                    if(fastTsUrl != null){
                        playInfoParams.setSessionId(fastTsUrl.toString());
                    }

                    playInfoParams.putString("screenId", jsonObject.getString("screenId"));
                    playInfoParams.putString("videoType", PlayInfoLiveResponse.toVideoType(jsonObject.getString("bizType")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The properties read below are cast to String or Integer outside any try. A value of
        // another type throws ClassCastException out of this method before playback starts.
        if (this.videoInfo.getProperty("roomSwitch") != null) {
            playInfoParams.putString("roomSwitch", (String) this.videoInfo.getProperty("roomSwitch"));
        }
        if (this.videoInfo.getProperty("liveSceneId") != null) {
            playInfoParams.putString("sceneId", (String) this.videoInfo.getProperty("liveSceneId"));
        }
        if (this.videoInfo.getProperty("livePsid") != null) {
            playInfoParams.putString("psid", (String) this.videoInfo.getProperty("livePsid"));
        }
        if (this.videoInfo.getProperty("password") != null) {
            playInfoParams.addExtraParam("password", (String) this.videoInfo.getProperty("password"));
        }

        if (this.videoInfo.getProperty("liveUserReqQuality") != null) {
            playInfoParams.setRetryCount((Integer) this.videoInfo.getProperty("liveUserReqQuality"));
        } else {
            playInfoParams.setRetryCount(PlayerTypeConverts.toQuality(this.videoInfo.getRequestOPQuality()).getDefaultLiveCode());
        }
        playInfoParams.setQuality(PlayerTypeConverts.toQuality(this.videoInfo.getRequestOPQuality()));
        playInfoParams.setLanguageCode(this.videoInfo.getLanguageCode());
        playInfoParams.setAudioOnly(this.videoInfo.isPrepared());

        if (this.videoInfo.getProperty("liveParam") != null) {
            playInfoParams.putString("params", (String) this.videoInfo.getProperty("liveParam"));
        }
        if (this.videoInfo.getProperty("isRaphael") != null) {
            playInfoParams.putString("isRaphael", (String) this.videoInfo.getProperty("isRaphael"));
        }
        if (this.videoInfo.getProperty("raphaelStreamId") != null) {
            playInfoParams.putString("raphaelStreamId", (String) this.videoInfo.getProperty("raphaelStreamId"));
        }
        if (this.videoInfo.getProperty("needGrtnUrl") != null) {
            playInfoParams.putString("needGrtnUrl", (String) this.videoInfo.getProperty("needGrtnUrl"));
        }
        if (this.videoInfo.getProperty("grtn_hosts") != null) {
            playInfoParams.putString("grtn_hosts", (String) this.videoInfo.getProperty("grtn_hosts"));
        }
        if (this.videoInfo.getProperty("grtnPlayModel") != null) {
            playInfoParams.putString("grtnPlayModel", (String) this.videoInfo.getProperty("grtnPlayModel"));
        }
        if (this.videoInfo.getProperty("mix_info") != null) {
            playInfoParams.putString("mix_info", (String) this.videoInfo.getProperty("mix_info"));
        }
        // Every play type other than LIVE is requested as VOD.
        PlayDefinition.PlayType playType;
        if (this.videoInfo.getPlayType() == OPVideoInfo.PlayType.LIVE) {
            playType = PlayDefinition.PlayType.LIVE;
        } else {
            playType = PlayDefinition.PlayType.VOD;
        }
        if (this.videoInfo.getProperty("site") != null) {
            playInfoParams.putString("site", (String) this.videoInfo.getProperty("site"));
        }
        // Scenes without a mapping stay UNKNOWN.
        PlayDefinition.PlayScene playScene = PlayDefinition.PlayScene.UNKNOWN;
        if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.LONG_VIDEO) {
            playScene = PlayDefinition.PlayScene.LONG_VIDEO;
        } else if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.SHORT_VIDEO) {
            playScene = PlayDefinition.PlayScene.SHORT_VIDEO;
        } else if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.LIVE_YOUKU) {
            playScene = PlayDefinition.PlayScene.LIVE_YOUKU;
        } else if (this.videoInfo.getPlayScene() == OPVideoInfo.PlayScene.LIVE_LAIFENG) {
            playScene = PlayDefinition.PlayScene.LIVE_LAIFENG;
        }

        playInfoParams.setPrefetch(this.videoInfo.isSkipHeadTail());
        playInfoParams.setRetryOnError(this.videoInfo.isDirectPlay());

        PlayParams params = PlayParams.create(playType, playScene, playInfoParams);
        params.setStartTime(this.videoInfo.getPoint());
        params.putString("isFeedMode", this.videoInfo.isPreRolled() ? "1" : "0");
        params.putString("feedVpm", (String) this.videoInfo.getProperty("feedVpm", null));
        params.put("isReqAudioPlay", this.videoInfo.isPrepared());
        // Must run after PlayParams.create: fillAdParams reads the play-info params to fill
        // "adVid".
        fillAdParams(this.videoInfo, params);
        if (this.videoInfo.getProperty("adJson") != null) {
            params.putString("adJson", (String) this.videoInfo.getProperty("adJson"));
        }
        if (this.videoInfo.getProperty("disableRequestToPlay") != null) {
            params.putString("disableRequestToPlay", (String) this.videoInfo.getProperty("disableRequestToPlay"));
        }
        if (this.videoInfo.getProperty("removeAfterQuery") != null) {
            params.putString("removeAfterQuery", (String) this.videoInfo.getProperty("removeAfterQuery"));
        }
        // Playback time is reset to 0 for each new request, the same as in playVodUrl.
        this.videoInfo.putProperty("playTime", 0.0d);
        fillPlayParams(this.videoInfo, params);
        fillPreviewParams(this.videoInfo, params);

        // Audio focus is updated only after the play request has been handed to the service.
        mPlayerService.playWithParams(params);

        updateAudioFocus(playType);

    }

    /**
     * Copies VPM keys and player extra keys onto the params. Absent keys are still put, with a
     * null value.
     */
    private void fillAdParams(OPVideoInfo videoInfo, PlayParams params) {
        for (String vpmKey : VpmConstants.vpmKeys) {
            params.putString(vpmKey, (String) videoInfo.getProperty(vpmKey, null));
        }
        for (String string : PlayerExtraKeys.extraKeys) {
            params.put(string, videoInfo.getProperty(string));
        }
        params.put("isAd", videoInfo.getProperty("isAd"));
        String adBizInfo = (String) videoInfo.getProperty("adBizInfo");
        if (!TextUtils.isEmpty(adBizInfo)) {
            try {
                JSONObject jo = JSON.parseObject(adBizInfo);
                // A URL play uses its stream URL as "adVid", any other play uses the video id. For
                // a URL play, params must carry a stream URL.
                if (params.getPlayType() == PlayDefinition.PlayType.URL) {
                    jo.put("adVid", params.getStreamUrl().getPlayUrl());
                } else {
                    jo.put("adVid", params.getPlayInfoParams().getVideoId());
                }
                JSONArray ja = new JSONArray();
                ja.add(jo);
                // The ad info is sent as a one-element array. A malformed adBizInfo is logged, and
                // the key is then left out.
                params.put("adInfoMappingJSONArray", ja);
            } catch (Exception e) {
                AxpLog.loge(TAG, Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Shared by live/VOD and URL playback.
     */
    private void fillPlayParams(OPVideoInfo videoInfo, @NonNull PlayParams params) {
        if (AppUtils.isYoukuFamilyWithGoogle(mContext)) {
            params.putString("wifiInfo", NetInfoManager.getInstance().getSummary());
        }
        // 是否支持历史播放
        if ("1".equals(axpHelper.getString("playerSource")) ||
                "13".equals(axpHelper.getString("playerSource"))){
            // Player sources "1" and "13" default to reading and writing history. The explicit
            // properties below override this default, so they must stay after it.
            params.putString("isReadHistory", "1");
            params.putString("isWriteHistory", "1");
        }

        // 播放器层入参,直接传入
        if (videoInfo.getProperty("isReadHistory") != null) {
            // String.valueOf accepts a flag of any type, for example Boolean true becomes "true".
            params.putString("isReadHistory", String.valueOf(videoInfo.getProperty("isReadHistory")));
        }
        if (videoInfo.getProperty("isWriteHistory") != null) {
            params.putString("isWriteHistory", String.valueOf(videoInfo.getProperty("isWriteHistory")));
        }
        params.putString("playMode", (String) videoInfo.getProperty("playMode"));
        params.put("closeSubtitle", videoInfo.getProperty("closeSubtitle"));
        params.put("subErrorInfo", videoInfo.getProperty("subErrorInfo"));
        params.putString("detailCurrentMode", (String) videoInfo.getProperty("detailCurrentMode"));
        params.putString("detailIspip", (String) videoInfo.getProperty("detailIspip"));

        params.putString("enableNcrPlayLog", (String) videoInfo.getProperty("enableNcrPlayLog"));
        // Only Boolean.TRUE gives "1". A String "true" gives "0". The same holds for accStart.
        params.putString("previewMode", Boolean.TRUE.equals(videoInfo.getProperty("previewMode")) ? "1" : "0");
        params.putString("highlight_point", videoInfo.getProperty("highlight_point", null));
        params.putString("accStart", Boolean.TRUE.equals(videoInfo.getProperty("accStart")) ? "1" : "0");
        params.putString("alphaVideo", (String) videoInfo.getProperty("alphaVideo"));
        params.putString("ncrShow", (String) videoInfo.getProperty("ncrShow"));
        params.put("ad_reqid", videoInfo.getProperty("ad_reqid", null));
        if (videoInfo.getProperty("loopPlayIndex") != null) {
            params.put("loopPlayIndex", videoInfo.getProperty("loopPlayIndex"));
        }
        if (videoInfo.getProperty("playerSurface") != null) {
            params.put("playerSurface", videoInfo.getProperty("playerSurface"));
        }
        // The view stays opaque unless either flag is the string "1". resizeView has no null check
        // here, unlike in playLiveInfo.
        boolean isAlphaVideo = "1".equals(videoInfo.getProperty("alphaVideo"));
        boolean isTransparentVideoView = "1".equals(videoInfo.getProperty("isTransparentVideoView"));
        resizeView.updateOpaque(!isTransparentVideoView && !isAlphaVideo);

        // Tracking values are read only with an activity present. Any Throwable is logged, so a
        // tracking failure never blocks playback.
        Activity activity = mPlayerContext.getActivity();
        if (activity != null && AppUtils.isYoukuFamilyWithGoogle(mContext)) {
            try {
                String scm;
                String spm;
                String spmCnt;
                String spamUrl;
                Map<String, String> spm_prop = UTAnalytics.getInstance().getDefaultTracker()
                        .getPageProperties(activity);
                Map<String, String> cur_props = AnalyticsParams.getCommonParams();

                scm = cur_props.get("scm");
                spamUrl = cur_props.get("spm-url");
                spm = spm_prop.get("spm");
                spmCnt = spm_prop.get("spm-cnt");
                params.putString("scm", scm);
                params.putString("spm", spm);
                params.putString("spm-cnt", spmCnt);
                params.putString("spm-url", spamUrl);
                params.putString("vvSource", spamUrl); //vvSource == spm-url
            } catch (Throwable e) {
                AxpLog.warn(null, Log.getStackTraceString(e));
            }
        }

        if (ModeManager.isInMultiScreenMode(mPlayerContext)){
            setMultiScreenMode(params, true);
        }
        params.put("extSubtitleType", 1);
    }

    /**
     * Preview params are set only when host, extend and ip are all non-empty. Otherwise params are
     * left untouched.
     */
    private void fillPreviewParams(OPVideoInfo v, PlayParams params) {
        String headerHost = (String) v.getProperty("preview_host");
        if (TextUtils.isEmpty(headerHost)) {
            return;
        }
        String ext = (String) v.getProperty("preview_extend");
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        String ip = (String) v.getProperty("preview_ip");
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        PreviewRequestParams previewRequestParams = new PreviewRequestParams();
        previewRequestParams.setHeader_host(headerHost);
        previewRequestParams.setUps_extend(ext);
        previewRequestParams.setUps_host_ip(ip);
        params.setPreviewParams(previewRequestParams);
    }

    @Subscribe(eventType = "kubus://player/request/play_url", priority = 1, threadMode = ThreadMode.POSTING)
    public void playByUrl(Event event) {
        OPVideoInfo localVideoInfo = (OPVideoInfo) event.data;
        if (localVideoInfo != null) {
            playVideo2(localVideoInfo);
        }
    }

    /**
     * Order: the lifecycle callback and change notice come before the new request is posted and
     * before this.videoInfo is replaced.
     */
    private void playVideo2(OPVideoInfo videoInfo) {
        registerLifeCallback();
        onVideoInfoChanged(videoInfo);
        this.playbackController.postNewRequest(videoInfo);

        this.videoInfo = videoInfo;

        // Current interceptors run first, then deprecated ones. Each list is copied so later
        // registrations don't change this chain.
        List<Object> interceptors = new ArrayList<>(this.deprecatedInterceptors);
        List<Object> list = new ArrayList<>(this.interceptors);
        list.addAll(interceptors);
        if (PlayerLog.DEBUG && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("playVideo interceptors");
            for (Object obj : list) {
                builder.append(obj.getClass().getName()).append(" ");
            }
            PlayerLog.d(TAG, builder.toString());
        }
        // the last interceptor in the chain starts the url playback
        list.add(new com.youku.oneplayer.api.interceptor.Interceptor() {
            @Override
            public void intercept(Chain chain) {
                playVodUrl(videoInfo);
            }
        });
        new RealInterceptionChain(list, 0, 0, videoInfo).proceed();
    }

    private void playVodUrl(OPVideoInfo videoInfo) {

        // Requires a non-null play format. Both playVideo2 and the fallbacks in playLiveInfo reach
        // this line.
        PlayDefinition.PlayFormat playFormat = PlayDefinition.PlayFormat.getPlayFormatByStatistics(videoInfo.getPlayFormat().getStatistics());
        PlayParams params = PlayParams.create(StreamUrl.create(videoInfo.getPlayUrl(), playFormat));
        params.put("isLiveUrl", videoInfo.getProperty("isLiveUrl"));
        params.put("liveId", videoInfo.getProperty("liveId"));

        params.setStartTime(videoInfo.getPoint());
        params.putString("isFeedMode", videoInfo.isPreRolled() ? "1" : "0");
        params.putString("feedVpm", (String) videoInfo.getProperty("feedVpm", null));
        if (videoInfo.getProperty("adJson") != null) {
            params.putString("adJson", (String) videoInfo.getProperty("adJson"));
        }
        if (videoInfo.getProperty("disableRequestToPlay") != null) {
            params.putString("disableRequestToPlay", (String) videoInfo.getProperty("disableRequestToPlay"));
        }
        if (videoInfo.getProperty("removeAfterQuery") != null) {
            params.putString("removeAfterQuery", (String) videoInfo.getProperty("removeAfterQuery"));
        }
        videoInfo.putProperty("playTime", 0.0d);
        if (videoInfo.getProperty("mix_info") != null) {
            params.putString("mix_info", (String) videoInfo.getProperty("mix_info"));
            // MixPlugin is created once, on the first play that carries mix_info, and reused
            // afterwards.
            if (extPlugin == null) {
                extPlugin = new MixPlugin(mPlayerContext, mPlayerService, eventBus);
            }
        }
        // Unlike playLiveInfo, URL playback sets no preview params.
        fillAdParams(videoInfo, params);
        fillPlayParams(videoInfo, params);
        mPlayerService.playWithParams(params);
        updateAudioFocus(PlayDefinition.PlayType.VOD);

    }

    @Subscribe(eventType = "kubus://player/request/pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void pause(Event event) {
        // Logs the caller's stack on every pause request.
        AxpLog.loge(TAG, "pause\n" +  Log.getStackTraceString(new Throwable()));
        Map params = (Map) event.data;
        if (params != null && videoInfo != null) {
            // isUserPause is recorded before pausing, even when the map has no such key; the value
            // is then null.
            videoInfo.putProperty("isUserPause", params.get("isUserPause"));
        }
        mPlayerService.pause();
        if (videoInfo != null) {
            // Only ad states move to their paused variants. Other states are left for the player
            // service to report.
            if (OPVideoInfo.PlayState.STATE_PRE_AD == videoInfo.getPlayState()) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_PRE_AD_PAUSED);
            } else if (OPVideoInfo.PlayState.STATE_MID_AD == videoInfo.getPlayState()) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_MID_AD_PAUSED);
            } else if (OPVideoInfo.PlayState.STATE_POST_AD == videoInfo.getPlayState()) {
                applyPlayState(videoInfo.getPlayState(), OPVideoInfo.PlayState.STATE_POST_AD_PAUSED);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/request/start", priority = 1, threadMode = ThreadMode.POSTING)
    public void start(Event event) {
    	AxpLog.loge(TAG, "start\n" +  Log.getStackTraceString(new Throwable()));
        // After a final state, a fresh play is started instead of resuming.
        if (mPlayerService.isFinality()) {
            if (videoInfo != null) {
                // Position and quality are carried over only if playback had really started. The
                // progress is converted to a real position when play info is available.
                if (videoInfo.isRealStart()) {
                    int playTime = videoInfo.getProgress();
                    PlayInfo playInfo = mPlayerService.getPlayInfo();
                    if (playInfo != null) {
                        playTime = playInfo.toRealPosition(playTime);
                    }
                    videoInfo.setPoint(playTime);
                    videoInfo.setRequestOPQuality(videoInfo.getCurrentQuality());
                }
                // Ads are turned off on the info before the restart.
                videoInfo.setDisableAd(true);
                startPlayback(videoInfo);
            }
        } else if (mPlayerService.isPaused()) {
            mPlayerService.start();
            // Assumes the service has play info while paused or playing.
            updateAudioFocus(mPlayerService.getPlayInfo().getPlayType());
        } else {
        	updateAudioFocus(mPlayerService.getPlayInfo().getPlayType());
        }
    }

}
