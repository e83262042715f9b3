/*
 * Decides when to fetch the next video's playback info ahead of time during continuous play, and
 * hands the result to the player as a preloaded data source. Position updates drive the trigger:
 * once remaining time drops under a minute, or a VIP has watched past a configured number of
 * minutes, preloadNextVideo asks the event bus for the next vid and builds a request. On success,
 * the interceptor chain stores the info in preloadVideoInfo and calls the static
 * addPreloadDataSource, which builds a playlist with native headers. onNewRequest re-arms the
 * one-shot trigger, and onGetVideoInfoSuccess drops the stored preload info.
 */
package com.youku.player2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.LogUtils2;
import com.draralor.utils.Util;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.util.NativeMap;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.init.RemoteSoLoader;
import com.youku.player.init.TemplateLoader;
import com.youku.player.util.DeviceUtils;
import com.youku.player.util.PlayerLog2;
import com.youku.player.account.UserAuth;
import com.youku.player2.ad.AdPlayInfo;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.multiups.PreloadManager;
import com.youku.player2.multiups.PreloadRequest;
import com.youku.player2.plugin.ad.AdPlugin;
import com.youku.player2.request.DefaultVideoRequest;
import com.youku.player2.util.AdUtil;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Chain;
import com.youku.playerservice.IPreloadStrategy;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.player.VidPlaylist;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerServiceUtil;
import com.youku.playerservice.util.SdkLog;
import com.youku.playhistory.PlayHistoryManager;
import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.prefs.VideoQualityPrefs;
import com.youku.service.download.DownloadInfo;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Sei;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.xadsdk.playerad.PlayerAdManager;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreloadStrategy extends PlayEventRelay implements IPreloadStrategy {

    private PlayerConfig mPlayerConfig;
    private PlayerImpl player;
    private PlayerContext mPlayerContext;

    private VideoInfoRequest videoInfoRequest;
    private boolean preloadStarted = false;
    /**
     * Preloading is enabled only when this remote config value is exactly "1"; the default is "1".
     */
    private String preloadStrategyFlag; // 联播预加载策略
    /**
     * A value of -1 or 0 disables the VIP timing rule, because isNearVideoEnd requires a value
     * above 0.
     */
    private int vipPreloadStartTime = -1; // 提前多少分钟预加载
    /**
     * Wall-clock milliseconds, set at construction and reset by every onNewRequest; the VIP rule
     * measures elapsed minutes from here.
     */
    private long lastNewRequestTime; // 最后一次起播的时间

    /**
     * Holds the fetched info for the next video until the current video's own info succeeds, which
     * clears it.
     */
    private SdkVideoInfo preloadVideoInfo;

    /**
     * Builds its own DefaultVideoRequest so that preload requests do not share the player's
     * request object, then reads both remote config values once.
     */
    public PreloadStrategy(PlayerContext playerContext, PlayerImpl player, PlayTimeTrack playTimeTrack) {
        this.player = player;
        this.mPlayerContext = playerContext;
        this.mPlayerConfig = player.getPlayerConfig();
        this.videoInfoRequest = new DefaultVideoRequest(playerContext.getContext(), playerContext.getPlayerConfig(), playTimeTrack);
        preloadStrategyFlag = OrangeConfig.getInstance().getConfig("youku_player_config", "enable_preload_strategy", "1");
        try {
            // A non-numeric config value makes parseInt throw, and the catch turns the VIP rule
            // off with -1.
            vipPreloadStartTime = Integer.parseInt(OrangeConfig.getInstance().getConfig("youku_player_config", "enable_preload_vip_start_time", "-1"));
        } catch (Exception e) {
            vipPreloadStartTime = -1;
        }
        lastNewRequestTime = System.currentTimeMillis();
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PreloadStrategy", "PreloadStrategy config=" + preloadStrategyFlag);
        }
    }

    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        // Re-arms the one-shot guard so the next video can trigger its own preload.
        preloadStarted = false;
        lastNewRequestTime = System.currentTimeMillis();
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int playerState) {
        // Interactive-video material never triggers a preload.
        if (player.getPlayVideoInfo() != null && player.getPlayVideoInfo().getBoolean("isInteractiveVideoMaterial", false))
            return;
        // preloadStarted makes this fire at most once per request, even though position updates
        // keep arriving.
        if (isValid() && isNearVideoEnd() && !preloadStarted) {
            preloadStarted = true;
            if (AppInfoProvider2.isDebuggable())
                LogUtils2.d("PreloadStrategy", "preloadVideo start");
            preloadNextVideo();
        }
    }

    /**
     * Returns true when playback is close enough to the end to start fetching the next video. The
     * VIP rule, when configured, replaces the remaining-time rule entirely.
     */
    private boolean isNearVideoEnd() {
        // 会员提前加载数据
        if ((vipPreloadStartTime > 0) && UserAuth.isVip()) {
            // Integer division truncates, so with the value 3, an elapsed time of 3 min 59 s
            // counts as 3 and is not yet greater than 3.
            long minutes = (System.currentTimeMillis() - lastNewRequestTime) / (60 * 1000);
            return minutes > vipPreloadStartTime;
        }

        PlayerVideoInfo playerVideoInfo = player.getInfoProxy();
        int tail = 0;
        int progress = 0;
        int duration = 0;
        // With skip-head-tail on and a tail point present, remaining time is measured to the tail
        // point instead of to the end.
        if (GoPlayHelper.isSkipHeadTail() && playerVideoInfo != null && playerVideoInfo.getSdkVideoInfo() != null && playerVideoInfo.getSdkVideoInfo().hasDvdTail()) {
            // 如果没给片尾, 按正常逻辑走
            tail = playerVideoInfo.getSdkVideoInfo().getDvdTail();
            progress = playerVideoInfo.getSdkVideoInfo().getProgress();
            duration = tail - progress;
        } else if (playerVideoInfo == null) {
            // 没有播放信息
            duration = 0;
        } else {
            // Remaining time is duration minus progress, in the same unit; the division by 1000
            // below treats them as milliseconds.
            tail = playerVideoInfo.getDuration();
            progress = playerVideoInfo.getProgress();
            duration = tail - progress;
        }

        // 视频剩余播放时间小于1分钟时进入预加载
        return (duration / 1000) < 60;
    }

    /**
     * Null and every value other than "1" disable preloading.
     */
    private boolean isValid() {
        return preloadStrategyFlag != null && preloadStrategyFlag.equals("1");
    }

    @Override
    public void onGetVideoInfoSuccess(SdkVideoInfo sdkVideoInfo) {
        clearPreloadVideoInfo();
    }

    @Override
    public SdkVideoInfo getPreLoadVideoInfo() {
        return preloadVideoInfo;
    }

    public void clearPreloadVideoInfo() {
        preloadVideoInfo = null;
    }

    /**
     * Resolves the next vid, then skips it if it is already downloaded or being downloaded. It
     * then builds a PlayVideoInfo carrying resume point, ad headers, audio language, quality and
     * extra request parameters, and requests its info asynchronously.
     */
    private void preloadNextVideo() {
        String vid = getNextVid();
        if (TextUtils.isEmpty(vid))
            return;
        DownloadInfo downloadInfo = DownloadManagerProxy.getDownloadInfo(vid);
        // A download in state 1, or one marked playable, is played from the local copy, so no
        // network preload is made.
        if (null != downloadInfo && (downloadInfo.state == 1 || downloadInfo.canPlay)) {
            PlayerLog2.playLog("联播缓存变下边播或者已下载完成");
            return;
        }
        final PlayVideoInfo playVideoInfo = new PlayVideoInfo(vid);
        playVideoInfo.setSkipHeadTail(GoPlayHelper.isSkipHeadTail());

        PlayHistoryInfo playHistoryInfo = PlayHistoryManager.getPlayHistory(mPlayerContext.getContext(), playVideoInfo.getVid());
        if (null != playHistoryInfo) {
            // The history point is multiplied by 1000, so a stored 42 becomes 42000. It is applied
            // only when no point was set (-1) and it is beyond 10 s.
            int pointMs = (int) (playHistoryInfo.point * 1000L);
            if (playVideoInfo.getPoint() == -1 && pointMs > 10 * 1000) {
                playVideoInfo.setPoint(pointMs);
            }
        }

        //  无广告优先
        if (player.getPlayVideoInfo().getBoolean("nextNoAdv", false)) {
            playVideoInfo.headers = null;
            playVideoInfo.setTrial(true);
        } else if (player.getPlayVideoInfo().headers != null) {// 复用广告
            playVideoInfo.headers = player.getPlayVideoInfo().headers;
        } else {
            AdPlayInfo adInfo = new AdPlayInfo(playVideoInfo.vid,
                    7, ModeManager.isFullScreen(mPlayerContext), playVideoInfo.isLocal(),
                    playVideoInfo.getSource(), playVideoInfo.playlistId, playVideoInfo.getCdnUrl(), null,
                    false, false, playVideoInfo.playerType, (int) playVideoInfo.getDouble("wt", 0.0));
            playVideoInfo.headers = AdPlugin.buildAdRequestParams(mPlayerContext.getContext(), playVideoInfo, adInfo);
        }
        // Carries the current audio language over, so that the next video keeps the language being
        // listened to.
        PlaybackStream currentBitStream = player.getInfoProxy() != null ? player.getInfoProxy().getCurrentBitStream() : null;
        if (null != currentBitStream) {
            playVideoInfo.setLanguageCode(currentBitStream.getAudioLang());
        }
        playVideoInfo.qualityLevel = VideoQualityPrefs.getVideoQuality();
        // The subtitle setting is stored on the shared request object, so each preload overwrites
        // the previous one.
        videoInfoRequest.setSupportSubtitle(TemplateLoader.isSubtitleEnabled(playVideoInfo.vid));

        if(DesignateModeManager.isAdolescentMode(mPlayerContext.getContext())){
            // In adolescent mode, mode=young is passed to the info request through the upsParamMap
            // tag.
            Map<String, String> paramsMap = new HashMap<>();
            playVideoInfo.putTag("upsParamMap",paramsMap);
            paramsMap.put("mode", "young");
        }

        PlayerLog2.playLog("开始预加载请求" + playVideoInfo.getVid());
        // These parameters are added to the request object before each call; quality 9 on the
        // current stream adds preferAudio=1.
        if(videoInfoRequest instanceof DefaultVideoRequest){
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("device_score",PlayerUtils3.getDeviceScore()+"");
            paramsMap.put("chipset", PlayerUtils2.getCpuPlatform(mPlayerContext.getContext()));
            if(PlayerUtils2.shouldIgnoreApsQuality2(mPlayerContext.getContext())){
                paramsMap.put("ignaps","1");
            }
            if (null != currentBitStream && 9 == currentBitStream.getQuality()) {
                paramsMap.put("preferAudio", "1");
            }
            PlayerUtils2.appendQualityParams2(mPlayerContext.getContext(), paramsMap);
            ((DefaultVideoRequest) videoInfoRequest).addParams(paramsMap);
        }

        videoInfoRequest.request(playVideoInfo, new VideoInfoRequest.Callback() {

            @Override
            public void onSuccess(SdkVideoInfo sdkVideoInfo) {

                // Refreshes subtitle data on the fetched info before the progress check and the
                // memory trimming below.
                sdkVideoInfo.updateSubtitles();

                int startProgress = playVideoInfo.getPoint();
                int tail = sdkVideoInfo.getDvdTail();
                int duration = sdkVideoInfo.getDuration();
                boolean isClipped = sdkVideoInfo.isClipped();
                boolean hasTailTime = (tail > 0);
                // The gap in seconds defaults to 5. A value from the current play info replaces it
                // only if it parses and is at least 1; otherwise 5 stays.
                int startTimeResetGap = 5;
                try {
                    String startTimeResetGapString = player.getPlayVideoInfo().getString("startTimeResetGap", "5");
                    int startTimeResetGapTemp = Integer.parseInt(startTimeResetGapString);
                    if (startTimeResetGapTemp >= 1) {
                        startTimeResetGap = startTimeResetGapTemp;
                    }
                } catch (Exception e) {
                }
                //点播到尾执行，点播不到尾不执行
                boolean _0s_flag =  ((hasTailTime && isClipped) ?
                        (startProgress <= tail - startTimeResetGap * 1000) :
                        (startProgress <= duration - startTimeResetGap * 1000));
                if (!_0s_flag) {
                    sdkVideoInfo.setProgress(0);
                }

                // The first-slice data is dropped to save memory while the info waits to be used.
                if (sdkVideoInfo.getVideoInfo() != null) {
                    //内存优化
                    sdkVideoInfo.getVideoInfo().setFirstSlice(null);
                    sdkVideoInfo.getCurrentBitStream().setFs(null);
                }
                AdUtil.sendUpsLinkEvent(sdkVideoInfo.getVideoInfo(), 0L, null);

                final YoukuVideoInfo youkuVideoInfo = new YoukuVideoInfo(sdkVideoInfo);
                // The preload result goes through the player's video-info interceptors; storing
                // and adding the data source happen inside intercept.
                player.runVideoInfoInterceptors(youkuVideoInfo, new Interceptor<SdkVideoInfo>() {
                    @Override
                    public void intercept(Chain<SdkVideoInfo> chain) {
                        // Ad data is filtered for the current full-screen state before the info is
                        // stored.
                        PlayerAdManager.filterAdData(youkuVideoInfo.getAdInfo(),  ModeManager.isFullScreen(mPlayerContext));

                        preloadVideoInfo = sdkVideoInfo;
                        // Marks the stored info so that later code can tell it came from a
                        // preload.
                        preloadVideoInfo.getPlayVideoInfo().putBoolean("isPreload", true);
                        PlaybackStream stream = sdkVideoInfo.getCurrentBitStream();
                        // Any one of the three checks that follow stops here, before
                        // addPreloadDataSource: HDR mode 3 with app post-processing disabled, a
                        // stream with play conf, or a video with the RETARGET feature.
                        boolean isHDR10PlayByDecoder = stream != null
                                && stream.getHdrMode() == 3 && PlayerConfigFlags.isAppPostProcessingDisabled();
                        if (isHDR10PlayByDecoder) {
                            PlayerLog2.playLog("联播预加载流为系统HDR10," + "暂不支持预加载，");
                            return;
                        }
                        boolean hasQuanjingSideSource = stream != null
                                && stream.getPlayConf() != null;
                        if (hasQuanjingSideSource) {
                            PlayerLog2.playLog("联播预加载含旁路数据视频," + "暂不支持预加载，");
                            return;
                        }
                        if (PlayerUtil.hasVideoFeature(sdkVideoInfo, "RETARGET")) {
                            PlayerLog2.playLog("联播预加载旋转视频," + "暂不支持预加载，");
                            return;
                        }
                        PreloadStrategy.addPreloadDataSource(player, youkuVideoInfo, mPlayerContext.getContext());
                        LogUtils2.d("PreloadStrategy", "preloadVideo onSuccess.");
                    }
                });

            }

            @Override
            public void onFailure(PlayErrorInfo info) {
                // A failure is only logged; preloadStarted stays true, so no retry happens for
                // this request.
                PlayerLog2.errorLog("preloadVideo" + info);
            }

            @Override
            public void onStat(ConnectStat connectStat) {
            }
        });
    }

    /**
     * Returns the next vid from the event bus, or null when the reply code is not 200 or the
     * request throws. The event is released in finally on every path.
     */
    private String getNextVid() {
        String vid = null;
        Event event = new Event("kubus://player/request/get_next_vid");
        try {
            Response response = mPlayerContext.getEventBus().request(event);
            if (response.code == 200) {
                vid = (String) response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPlayerContext.getEventBus().release(event);
        }
        return vid;
    }

    /**
     * Builds the playlist for a fetched video, fills a native header map from its stream and info,
     * and passes it to player.preloadDataSource. The data source processor must be a
     * UrlPlaylistBuilder, since it is cast unconditionally.
     */
    public static void addPreloadDataSource(Player player, YoukuVideoInfo youkuVideoInfo, Context context) {
        if (null == player) return;

        // Sets addDataSource on the play info before the playlist is built from it.
        youkuVideoInfo.getVideoInfo().getPlayVideoInfo().putBoolean("addDataSource", true);
        UrlPlaylistBuilder builder = (UrlPlaylistBuilder) player.getDataSourceProcessor();
        Playlist itemList = builder.buildPlaylist(youkuVideoInfo);
        // Without at least one period there is nothing to preload, so the method stops here.
        if (itemList == null || itemList.getPeriodList().size() == 0) {
            PlayerLog2.playLog("addDataSource failed!");
            return;
        }
        SdkVideoInfo sdkVideoInfo = youkuVideoInfo.getVideoInfo();
        PlaybackStream stream = sdkVideoInfo.getCurrentBitStream();
        NativeMap header = new NativeMap();
        header.put("resolution_level", String.valueOf(stream.getQuality()));
        header.put("source codec type", stream.isH265() ? "2" : "1");
        header.put("drm_license_url", sdkVideoInfo.getDrmLicenseUri());
        header.put("fmp4_in_hls", stream.getString("fmp4_in_hls", "0"));

        // Hardware decode is forced when the player config asks for it, or the stream is H.265.
        if (player.getPlayerConfig().isUseHardwareDecode() || stream.isH265()) {
            header.put("source force hardware decode", "1");
        } else {
            header.put("source force hardware decode", "0");
        }
        // Audio-only videos, and format 9, tell the native player that no surface is needed.
        if (sdkVideoInfo.isAudioOnly() || sdkVideoInfo.getCurrentFormat() == 9) {
            header.put("no_need_surface", "1");
        } else {
            header.put("no_need_surface", "0");
        }
        // For quality 99 or live streams, the Dolby flag is "0" when a Dolby effect is present and
        // "1" otherwise.
        if (stream.getQuality() == 99
                || stream.isLive()) {
            header.put("dolby dap onoff", PlayerServiceUtil.hasDolbyEffect() ? "0" : "1");
        }

        if(TemplateLoader.isSubtitleEnabled(sdkVideoInfo.getVid())) {
            // Native subtitle rendering is configured only when subtitles are enabled for this
            // vid, the info reports a subtitle issue, and a first subtitle URL exists.
            if (PlayerServiceUtil.hasSubtitleIssue(sdkVideoInfo) && !TextUtils.isEmpty(sdkVideoInfo.getFirstSubtitleUrl())) {
                // 启用原生渲染方案
                header.put("uplayer_report_sub_retry", "1");
                header.put("source subtitle font path", TemplateLoader.sFontFileDir);
                header.put("source subtitle default font", TemplateLoader.sFontFileDir + "/wryh.ttf");
                header.put("source subtitle lib path", RemoteSoLoader.soLibPath);
                header.put("source subtitle native render", "1");
                // 双语字幕时加载第二语言字幕
                if(!TextUtils.isEmpty(sdkVideoInfo.getSecondSubtitleUrl())){
                    header.put("source subtitle path2", sdkVideoInfo.getSecondSubtitleUrl());
                }

                VideoInfo mVideoInfo = sdkVideoInfo.getVideoInfo();
                if (mVideoInfo.getDvd() != null) {
                    Point[] dvdPoints = mVideoInfo.getDvd().point;
                    if (dvdPoints != null && dvdPoints.length > 0) {
                        //字幕兜底方案：合片情况下，解析给定的切片信息拼接字幕列表
                        StringBuilder subtitleVdoList = new StringBuilder();
                        int cutAll = 0;
                        // Each point with a cut vid adds start minus the total length of earlier
                        // cuts, then its length. Starts 100 and 300 with lengths 20 and 30 give
                        // "100:20,280:30". A point whose start does not parse is skipped.
                        for (Point point : dvdPoints) {
                            if (point != null) {
                                try {
                                    if (!TextUtils.isEmpty(point.cut_vid)) {
                                        int p = Integer.parseInt(point.start);
                                        String cutLength = point.al;
                                        subtitleVdoList.append(String.valueOf(p - cutAll));
                                        subtitleVdoList.append(":");
                                        subtitleVdoList.append(cutLength);
                                        subtitleVdoList.append(",");
                                        cutAll = cutAll + Integer.parseInt(cutLength);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (subtitleVdoList.length() > 0) {
                            // Removes the trailing comma left by the last appended entry.
                            subtitleVdoList.deleteCharAt(subtitleVdoList.length() - 1);
                        }
                        header.put("source subtitle vdo list", subtitleVdoList.toString());
                        LogUtils2.d("PreloadStrategy", "AliSubtitle2 addDataSource source subtitle vdo list: " + subtitleVdoList.toString());
                    }
                }
            }
        }
        if (stream.getQuality() == 57) {
            header.put("player_source", "9");
        }
        // Stream DRM values are added only when non-null; a non-null stream license URI replaces
        // the one set from the video info above.
        if (stream.getDrmKey() != null) {
            header.put("source drm key", stream.getDrmKey());
        }
        if (stream.getDrmType() != null) {
            header.put("source drm type", stream.getDrmType());
        }
        if (stream.getDrmLicenseUri() != null) {
            header.put("drm_license_url", stream.getDrmLicenseUri());
        }
        if (stream.isDolbyVision()) {
            header.put("tc config path", DeviceUtils.getTcConfigPath(context));
        }

        if (sdkVideoInfo.getVideoInfo() != null && sdkVideoInfo.getVideoInfo().getController() != null) {
            int start_gear = sdkVideoInfo.getVideoInfo().getController().autoClarityStartLevel;
            String clientCoreParaJsonStr = sdkVideoInfo.getVideoInfo().getController().clientCoreParaJsonStr;
            // A start gear of 0 is treated as unset and adds no header.
            if (start_gear != 0) {
                header.put("uplayer ups start gear", String.valueOf(start_gear));
                SdkLog.playLog("set uplayer_ups_start_gear: " + start_gear);
            }
        }
        VideoInfo videoInfo = sdkVideoInfo.getVideoInfo();
        // UPS timing headers are added only when the UPS data, the connect stat and its time-trace
        // bean are all present.
        if (videoInfo != null && videoInfo.getUps() != null && videoInfo.getConnectStat() != null) {
            if (videoInfo.getConnectStat().mUpsTimeTraceBean != null) {
                header.put("uplayer_ups_req_type", "lianbo");
                header.put("preplay limit time", "10");
                header.put("uplayer_ups_req_time", "" + videoInfo.getUps().client_ts);
                header.put("uplayer_ups_net_cost", "" + videoInfo.getConnectStat().mUpsTimeTraceBean.timeStartParseResult);
            }
        }

        // 有 DomainController 时 isUseNewHostStrategy = 1
        String isUseNewHostStrategy = "0";
        if (hasDomainController(youkuVideoInfo)) {
            isUseNewHostStrategy = "1";
        }
        header.put("isUseNewHostStrategy", isUseNewHostStrategy);


        if (!TextUtils.isEmpty(stream.getDrmCert())) {
            header.put("sixdof_cfg_path", stream.getDrmCert());
        }

        int result_1 = 0; // smart tile
        // The smart-tile value counts only when smart tile is enabled; a non-numeric value gives
        // 0.
        if (sdkVideoInfo.getSmartTile() != null && PlayerConfigFlags.isSmartTileEnabled()) {
            try {
                result_1 = Integer.parseInt(sdkVideoInfo.getSmartTile());
            } catch (Exception e) {
                result_1 = 0;
            }

        }
        int result_2 = 0;//yksei
        if (videoInfo != null) {
            // SEI data is looked up by the stream's audio language; its config JSON supplies
            // sei_process_flag.
            Sei sei = videoInfo.getSei(stream.getAudioLang());
            if (sei != null && sei.position != null && !TextUtils.isEmpty(sei.position.textBot)) {// aps字幕默认位置
                header.put("subtitle_bottom_ratio", sei.position.textBot);
            }
            if (sei != null && !TextUtils.isEmpty(sei.config)) {
                try {
                    JSONObject mJSONObject = JSON.parseObject(sei.config);
                    if (mJSONObject != null) {
                        result_2 = mJSONObject.getIntValue("sei_process_flag");
                    }
                } catch (Exception ignore) {
                }
            }
        }
        // Bitwise OR merges both sources; 1 and 2 give 3. The header is added only for a non-zero
        // result when the SEI parser is enabled.
        int result = result_1 | result_2;
        if (result != 0 && PlayerConfigFlags.isSeiParserEnabled()) {
            header.put("source enable yksei process", String.valueOf(result));
        }
        for (Period item : itemList.getPeriodList()) {
            // Every period has its feature flags cleared. Type 0 periods get the full header and
            // DRM key; all other periods get a new two-entry map.
            item.setFeatureFlags(0L);
            if (item.getType() == 0) {
                item.setHeader(header);
                if (sdkVideoInfo.getDrmKey() != null) {
                    item.setDrmKey(sdkVideoInfo.getDrmKey());
                }
            } else {
                NativeMap headerAd = new NativeMap();
                headerAd.put("player_source", "1");
                headerAd.put("isUseNewHostStrategy", isUseNewHostStrategy);
                item.setHeader(headerAd);
            }
        }

        // The task id joins vid, language and format as strings, so vid "v1", language "en" and
        // format 3 give "v1en3".
        String preloadTaskId = sdkVideoInfo.getVid() + sdkVideoInfo.getCurrentLanguage() + sdkVideoInfo.getCurrentFormat();
        VidPlaylist vidPlaylist = new VidPlaylist(itemList, preloadTaskId);

        boolean enableUrlPreload = "1".equals(OrangeConfig.getInstance().getConfig("youku_player_config", "enable_4G_lianbo_preload_strategy", "1"));
        // On a non-Wi-Fi network the preload runs only while enable_4G_lianbo_preload_strategy is
        // "1"; its default is also "1".
        if (Util.isWifi() || enableUrlPreload) {
            PlayerLog2.playLog("联播预加载");
            PlayerLog2.playLog(itemList.toString());
            player.preloadDataSource(vidPlaylist, null);
        }
    }

    /**
     * 视频信息中是否带有 DomainController
     */
    private static boolean hasDomainController(YoukuVideoInfo youkuVideoInfo) {
        // A null info, a null inner video info, or an empty domain controller string all count as
        // absent.
        SdkVideoInfo sdkVideoInfo = youkuVideoInfo.getVideoInfo();
        if (sdkVideoInfo == null || sdkVideoInfo.getVideoInfo() == null
                || TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
            return false;
        }
        return true;
    }

    @Override
    public void onRealVideoStart() {
        super.onRealVideoStart();
        // Only in full screen is the next vid queued with PreloadManager, tagged with the current
        // language code; an empty vid queues nothing.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            //全屏播放，开启预加载之后的视频
            ArrayList<PreloadRequest> requests = new ArrayList<>();

            String vid = getNextVid();
            if (!TextUtils.isEmpty(vid)) {
                PreloadRequest request = new PreloadRequest();
                request.vid = vid;
                request.lang = player.getPlayVideoInfo().getLanguageCode();
                requests.add(request);
                PreloadManager.getInstance(mPlayerContext.getContext()).addRequests(requests);
            }
        }
    }
}
