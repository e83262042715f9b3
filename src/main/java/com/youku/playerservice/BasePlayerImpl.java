package com.youku.playerservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.crashsdk.export.CrashApi;
import com.youku.alixplayer.IConfigCenter;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.media.arch.instruments.utils.RemoteLogger;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.nativeplayer.NativePlayerConfig;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.axp.player.RemoteAdapter;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.constants.FileFormat;
import com.youku.playerservice.data.BasicVideoInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.BaseMediaPlayer2;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.statistics.OnePlayStatistics;
import com.youku.playerservice.statistics.PlayProgressTracker;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TraceUtil;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnCoreMsgListener;
import com.youku.uplayer.OnErrorListener;
import com.youku.uplayer.OnFirstFrameListener;
import com.youku.uplayer.OnLoadingStatusListenerNoTrack;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {

    private static transient IpChange $ipChange;

    public static String TAG = "BasePlayerImpl";

    // 播放器当前的状态
    private static final int STATE_PREPARING = 1;
    private static final int STATE_WHATEVER = 6;

    private int currentState = 0;
    private int targetState = 0;

    private boolean networkStateAllowed;

    // 当前播放的视频信息
    protected PlayVideoInfo currentVideoInfo;

    protected VideoInfoRequest videoInfoRequest;

    @Deprecated
    protected ITrack track;

    private boolean buffering;
    private boolean seeking;
    private boolean isRealVideoStarted; // 在新的播放开始时置为false

    private double playSpeed;

    private int abrStreamType = -1;

    private QualitySwitcher playerController;

    private OnCombineVideoListener mOnCombineVideoListener;
    private OnScreenShotFinishListener mOnScreenShotFinishListener;
    private String mSubtitleSoPath;

    private int requestCount;

    private boolean paused;

    private int playTimeout;

    protected PlayerContext2 variableGroup;

    private HandlerThread workThread;
    private Handler workHandler;

    private IBaseMediaPlayer mediaPlayer;
    private BaseMediaPlayer2 basePlayer;

    private BasicVideoInfo basicVideoInfo;

    private PlayProgressTracker statistics;

    private List<String> mediaUrls = null;

    public int retryCount = 0;

    private boolean firstPlay = true;

    private Map<Integer, String> extraInfoMap = new ConcurrentHashMap<>();

    // 时长未就绪时每2秒重试一次
    private Runnable durationUpdateRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            // When a patch is registered for this id, the call is forwarded to it and the body
            // below is skipped. The same guard heads every method here.
            if (AndroidInstantRuntime.support($ipChange, "311")) {
                $ipChange.ipc$dispatch("311", new Object[]{this});
                return;
            }
            boolean retry = true;
            int duration = BasePlayerImpl.this.getDuration();
            if (duration > 0) {
                BasePlayerImpl.this.basicVideoInfo.duration = duration / 1000;
                retry = false;
            }
            if (retry) {
                BasePlayerImpl.this.workHandler.postDelayed(BasePlayerImpl.this.durationUpdateRunnable, 2000L);
            }
        }
    };

    private boolean prepareCalled = false;
    private boolean releaseCalled = false;
    private int pendingSeekPosition = -1;

    protected BasePlayerImpl() {
    }

    public BasePlayerImpl(Context context, PlayerConfig playerConfig) {
        // Runs before anything else is built, so a throw here leaves no work thread or media
        // player behind.
        ProvisionAuthenticator.authenticate();

        this.mContext = context;
        variableGroup = new PlayerContext2();
        variableGroup.setPlayerConfig(playerConfig);

        NativePlayerConfig.init("YoukuNativePlayer", playerConfig.getUserAgent(), context);

        playerController = new QualitySwitcher(this);

        variableGroup.setPlayTimeTrack(new PlayTimeTrack());

        // The work thread has to be running before workHandler exists, because build, restore and
        // durationUpdateRunnable post to it.
        workThread = new HandlerThread("BasePlayerImpl-java");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        mediaPlayer = new BaseMediaPlayer2(context);
        // basePlayer and mediaPlayer are the same object, kept under two types.
        basePlayer = (BaseMediaPlayer2) mediaPlayer;

        setCrashReporterInfo(true, "1", "");
        PlayerLog2.playLog("BasePlayerImpl:useAlixPlayer=true");

        mediaPlayer.setPlayerConfig(variableGroup.getPlayerConfig());
        mediaPlayer.setDataSourceProcessor(new DefaultDataSourceProcessor(mediaPlayer));
        mediaPlayer.setPlayerMode(playerConfig.getPlayerMode());

        // Listeners are attached after the config, data source processor and mode are set, and
        // before the play time track.
        setupPlayerListeners();

        mediaPlayer.setPlayTimeTrack(variableGroup.getPlayTimeTrack());

        RemoteLogger.setRemoteAdapter(RemoteAdapter.getInstance());
    }

    @Override
    public void build(PlayerConfig playerConfig) {
        if (AndroidInstantRuntime.support($ipChange, "2342")) {
            $ipChange.ipc$dispatch("2342", new Object[]{this, playerConfig});
            return;
        }

        // Each build swaps in a fresh context with a new PlayTimeTrack. Only the cover and
        // black-screen listeners, the player track and the data source processor are carried over
        // from the previous context.
        PlayerContext2 context = new PlayerContext2();
        context.setPlayerConfig(playerConfig);

        context.setPlayTimeTrack(new PlayTimeTrack());

        PlayerContext2 prevContext = variableGroup;
        if (prevContext != null) {
            context.setRemoveBlackListener(prevContext.getRemoveBlackListener());
            context.setRemoveCoverListener(prevContext.getRemoveCoverListener());
            context.setPlayerTrack(prevContext.getPlayerTrack());
            context.setDataSourceProcessor(prevContext.getDataSourceProcessor());
        }

        // The media player is pointed at the new context's objects before variableGroup is
        // replaced.
        mediaPlayer.setPlayerConfig(context.getPlayerConfig());
        mediaPlayer.setDataSourceProcessor(context.getDataSourceProcessor());
        mediaPlayer.setPlayerMode(playerConfig.getPlayerMode());
        mediaPlayer.setPlayTimeTrack(context.getPlayTimeTrack());

        variableGroup = context;

        // Posted, so setPlayerTrack(null) runs on the work thread after build has returned, behind
        // any work already queued there.
        workHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "561")) {
                    $ipChange.ipc$dispatch("561", new Object[]{this});
                    return;
                }

                setPlayerTrack(null);
            }
        });
        setDataSourceProcessor(null);
        setRequestFactory(null);

        playerController.registerListeners();
    }

    @Override
    public void restore(PlayerContext2 context) {
        if (AndroidInstantRuntime.support($ipChange, "4310")) {
            $ipChange.ipc$dispatch("4310", new Object[]{this, context});
            return;
        }
        // Status 0 means the given context is adopted as is. Any other status keeps only its
        // config, data source processor, request factory and player track, together with a new
        // PlayTimeTrack.
        if (context.getStatus() == 0) {
            variableGroup = context;
        } else {
            variableGroup = new PlayerContext2();
            variableGroup.setPlayerConfig(context.getPlayerConfig());
            variableGroup.setDataSourceProcessor(context.getDataSourceProcessor());
            variableGroup.setPlayTimeTrack(new PlayTimeTrack());
            variableGroup.setVideoInfoRequestFactory(context.getVideoInfoRequestFactory());
            variableGroup.setPlayerTrack(context.getPlayerTrack());
            workHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "816")) {
                        $ipChange.ipc$dispatch("816", new Object[]{this});
                        return;
                    }

                    setPlayerTrack(null);
                }
            });
        }

        // Runs on both branches, so the media player always follows whichever context ends up in
        // variableGroup.
        mediaPlayer.setPlayerConfig(variableGroup.getPlayerConfig());
        mediaPlayer.setDataSourceProcessor(variableGroup.getDataSourceProcessor());
        mediaPlayer.setPlayerMode(variableGroup.getPlayerConfig().getPlayerMode());
        mediaPlayer.setPlayTimeTrack(variableGroup.getPlayTimeTrack());
    }

    private PlayerExternalInterceptor externalInterceptor;

    @Override
    public void setExternalInterceptor(PlayerExternalInterceptor externalInterceptor) {

        if (AndroidInstantRuntime.support($ipChange, "4503")) {
            $ipChange.ipc$dispatch("4503", new Object[]{this, externalInterceptor});
            return;
        }

        this.externalInterceptor = externalInterceptor;
    }

    @Override
    public String getCurrentClarityStartTips() {
        if (AndroidInstantRuntime.support($ipChange, "3217")) {
            return (String) $ipChange.ipc$dispatch("3217", new Object[]{this});
        }
        // Returns null unless the info is UPS-controlled and the tips hold an entry keyed by the
        // start clarity as text. For example, startClarity 3 looks up key "3".
        String content = null;
        SdkVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null && videoInfo.isUpsControlled()) {
            try {
                JSONObject starttips = videoInfo.getVideoInfo().getController().startClarityTips;
                String curClarity = String.valueOf(videoInfo.getVideoInfo().getController().startClarity);
                if (starttips.containsKey(curClarity)) {
                    content = starttips.getJSONObject(curClarity).getString("content");
                }
            } catch (NullPointerException e) {

            }
        }
        return content;
    }

    private void setCrashReporterInfo(boolean activate, String remoteConfig, String sysProperty) {
        if (AndroidInstantRuntime.support($ipChange, "3649")) {
            $ipChange.ipc$dispatch("3649", new Object[]{this, activate, remoteConfig, sysProperty});
            return;
        }
        // Walks three private fields by reflection to reach the CrashApi. A renamed field or a
        // null link lands in the catch, and the header is then not added.
        try {
            MotuCrashReporter instance = MotuCrashReporter.getInstance();
            Object crashReporter = getPrivateField(instance, "mCrashReporter");
            Object crashCatcherManager = getPrivateField(crashReporter, "mCatcherManager");
            CrashApi crashApi = (CrashApi)getPrivateField(crashCatcherManager, "mCrashApi");
            String activateResult = "";
            if (activate) {
                activateResult = "Activated";
            } else {
                activateResult = "Deactivated";
            }
            // The constructor's call gives "Activated with remoteconfig:1 and sysprop:".
            activateResult = activateResult + " with remoteconfig:" + remoteConfig;
            activateResult = activateResult + " and sysprop:" + sysProperty;
            crashApi.addHeaderInfo("alix_player", activateResult);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private Object getPrivateField(Object host, String field) throws NoSuchFieldException, IllegalAccessException {
        if (AndroidInstantRuntime.support($ipChange, "3336")) {
            return (Object)$ipChange.ipc$dispatch("3336", new Object[]{this, host, field});
        }
        // getDeclaredField looks only at the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException when the name is absent.
        Field f = host.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(host);
    }

    public void setConfigCenter(IConfigCenter configCenter) {
        if (AndroidInstantRuntime.support($ipChange, "4485")) {
            $ipChange.ipc$dispatch("4485", new Object[]{this, configCenter});
            return;
        }

        mediaPlayer.setConfigCenter(configCenter);
    }

    /**
     * Field initializers run in declaration order and basicVideoInfo has none, so it is still null
     * here. The video is supplied later through setPlayVideoInfo.
     */
    private PlayerVideoInfo infoProxy = new PlayerVideoInfo(basicVideoInfo);

    private void setupPlayerListeners() {

        if (AndroidInstantRuntime.support($ipChange, "2188")) {
            $ipChange.ipc$dispatch("2188", new Object[]{this});
            return;
        }

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnRealVideoCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCurrentPositionUpdateListener(this);
        mediaPlayer.setOnScreenShotFinishListener(this);
        mediaPlayer.setOnADPlayListener(this);
        mediaPlayer.setOnPostADPlayListener(this);
        mediaPlayer.setOnADCountListener(this);
        mediaPlayer.setOnMidADPlayListener(this);
        mediaPlayer.setOnRealVideoStartListener(this);
        mediaPlayer.setOnFirstFrameListener(new OnFirstFrameListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFirstFrame() {
                if (AndroidInstantRuntime.support($ipChange, "1034")) {
                    $ipChange.ipc$dispatch("1034", new Object[]{this});
                    return;
                }
                // Covers are removed both here and on the core start messages below, so
                // removeCover and removeBlackCover can run more than once per play.
                if (variableGroup.getRemoveCoverListener() != null) {
                    PlayerLog.d(LogTag.TAG_PLAYER, "start remove cover earlist");
                    variableGroup.getRemoveCoverListener().removeCover();
                }

                if (variableGroup.getRemoveBlackListener() != null) {
                    variableGroup.getRemoveBlackListener().removeBlackCover();
                }
            }
        });
        mediaPlayer.setOnLoadingStatusListener(this);


        mediaPlayer.setOnCoreMsgListener(new OnCoreMsgListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onMsg(Message msg, long l) {
                if (AndroidInstantRuntime.support($ipChange, "1076")) {
                    $ipChange.ipc$dispatch("1076", new Object[]{this, msg, l});
                    return;
                }

                // A null msg skips cover removal but is still passed to the player track and to
                // onMsg.
                if (msg != null) {
                    // 收到首片后去掉封面
                    if (msg.what == 1011
                            || msg.what == 3011
                            || msg.what == 1017
                            ) {
                        variableGroup.getPlayTimeTrack().onRealvideoStartReceive();

                        if (variableGroup.getRemoveCoverListener() != null) {
                            PlayerLog.d(LogTag.TAG_PLAYER, "start remove cover");
                            variableGroup.getRemoveCoverListener().removeCover();
                        }

                        if (variableGroup.getRemoveBlackListener() != null) {
                            variableGroup.getRemoveBlackListener().removeBlackCover();
                        }
                    }
                }

                if (variableGroup.getPlayerTrack() != null) {
                    variableGroup.getPlayerTrack().onMsg(msg, l);
                }

                BasePlayerImpl.this.onMsg(msg, l);

            }
        });
        mediaPlayer.setOnLoadingStatusListenerNoTrack(new OnLoadingStatusListenerNoTrack() {
            private static transient IpChange $ipChange;

            @Override
            public void onStartLoading() {

                if (AndroidInstantRuntime.support($ipChange, "1140")) {
                    $ipChange.ipc$dispatch("1140", new Object[]{this});
                    return;
                }

                BasePlayerImpl.this.onNoTrackStartLoading();
            }

            @Override
            public void onEndLoading() {

                if (AndroidInstantRuntime.support($ipChange, "1101")) {
                    $ipChange.ipc$dispatch("1101", new Object[]{this});
                    return;
                }

                BasePlayerImpl.this.onNoTrackEndLoading();
            }
        });
        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onError(IMediaPlayer player, Message errorMsg) {

                if (AndroidInstantRuntime.support($ipChange, "1205")) {
                    return (Boolean) $ipChange.ipc$dispatch("1205", new Object[]{this, player, errorMsg});
                }

                return BasePlayerImpl.this.onError(player, errorMsg);
            }
        });
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnNetworkSpeedListener(this);
        mediaPlayer.setOnQualityChangeListener(this);
    }

    @Override
    public void playVideo(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "4006")) {
            $ipChange.ipc$dispatch("4006", new Object[]{this, playVideoInfo});
            return;
        }

        TraceUtil.beginTrace("Baseplayerimpl-PlayVideo");
        // A null info or an empty vid is rejected before reset, so the current playback is left
        // untouched.
        if (playVideoInfo == null || TextUtils.isEmpty(playVideoInfo.getVid())) {
            throw new IllegalArgumentException("Invalid playVideoInfo");
        }

        // Time since player creation in ms. Created at 10000 and played at 10500 gives "500". It
        // is skipped while the creation time is unset (0 or below).
        if (OnePlayStatistics.playerCreateTime > 0) {
            playVideoInfo.putString("playerInitTime", String.valueOf(System.currentTimeMillis() - OnePlayStatistics.playerCreateTime));
        }

        if (variableGroup.getPlayerTrack() != null) {
            variableGroup.getPlayerTrack().onAction("tune", null);
        }

        // Clears the previous playback before any field of the new one is set.
        this.reset();

        //获取存储唤醒的优先信息

        if (playVideoInfo.getBoolean("isArouse", false)) {

            String arouseRefer = playVideoInfo.getString("arouseRefer", null);
            if (!TextUtils.isEmpty(arouseRefer) && arouseRefer.contains("ydcbp")) {
                int firstPlayType = PlayerConfigFlags.getPlayFirst();
                switch (firstPlayType) {
                    case -1:
                        playVideoInfo.putBoolean("playFirst", false);
                        break;
                    case 1:
                        playVideoInfo.putBoolean("playFirst", true);
                        playVideoInfo.putBoolean("playFirst", false);
                        break;
                }
            }
        }

        playVideoInternal(playVideoInfo);

        TraceUtil.endTrace("Baseplayerimpl-PlayVideo");

    }

    @Override
    public void errorRetryUps(PlayVideoInfo currentVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "3142")) {
            $ipChange.ipc$dispatch("3142", new Object[]{this, currentVideoInfo});
            return;
        }

        // Offline entries are never retried through UPS.
        if (!currentVideoInfo.isOffline()) {
            currentState = STATE_PREPARING;
            targetState = STATE_WHATEVER;
            PlayerLog2.playLog("delete playVideoInfo Stream");

            // Drops the stream data and every cached UPS entry for this vid, so the new request
            // cannot be served from cache.
            currentVideoInfo.setVideoData((StreamInfo) null);
            UpsCache.getInstance().deleteFromAllCaches(currentVideoInfo.getVid());

            // The retry keeps the quality currently reported by infoProxy.
            currentVideoInfo.setQualityLevel(infoProxy.getQuality());
            videoInfoRequest = createVideoInfoRequest(currentVideoInfo);
            if (currentVideoInfo.getBoolean("close_subtitle", false)) {
                //关闭字幕
                videoInfoRequest.setSupportSubtitle(false);
            }
            logWithTag(currentVideoInfo.getUniqueKey(), "errorRetryUps");
            requestVideoInfo(videoInfoRequest, currentVideoInfo);
        }
    }

    protected void playVideoInternal(PlayVideoInfo playVideoInfo) {

        if (AndroidInstantRuntime.support($ipChange, "4064")) {
            $ipChange.ipc$dispatch("4064", new Object[]{this, playVideoInfo});
            return;
        }
        playVideoInfo.putTag("playTs", System.currentTimeMillis());
        // The state is set on every new play, so a late callback from the previous play sees
        // STATE_PREPARING.
        currentState = STATE_PREPARING;
        targetState = STATE_WHATEVER;
        isRealVideoStarted = false;

        // 开始播放时从缓存或者网络获取视频流信息
        this.currentVideoInfo = playVideoInfo;
        infoProxy.setPlayVideoInfo(currentVideoInfo);
        // Cancels the request still in flight for the previous video.
        if (videoInfoRequest != null) {
            videoInfoRequest.cancel();
        }

        // No null check here, unlike the other player-track calls. A context without a player
        // track throws at this point.
        variableGroup.getPlayerTrack().onNewRequest(playVideoInfo);
        getPlayTimeTrack().addTrace("playVideoInternal");

        logWithTag(playVideoInfo.getUniqueKey(), "playVideo:" + playVideoInfo.toString() + " playerSource:" + variableGroup.getPlayerConfig().getExtras().getString("playerSource"));
        logWithTag(playVideoInfo.getUniqueKey(), "netWorkQuality:" + NetInfoManager.getInstance().measure().getNetworkQuality());

        getPlayTimeTrack().addTrace("onNewRequest");
        onNewRequest(playVideoInfo);
        getPlayTimeTrack().addTrace("onNewRequestEnd");

        variableGroup.getStringTags().clear();

        statistics = new PlayProgressTracker();

        //如果预缓存播放 直接开始播放
        if (playVideoInfo.isOffline()) {
            playVideoInfo.putString("preloadInfo","playDirectly");
            PlayerLog.d(LogTag.TAG_PLAYER, "StartPlayTrack ups预缓存起播");
            SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
            if (playVideoInfo.getUrl() != null) {
                boolean isH265Url = playVideoInfo.getBoolean("h265_url", false);
                String streamType = playVideoInfo.getString("streamType");
                PlaybackStream currentStream = new PlaybackStream(null, playVideoInfo.getQualityLevel(), streamType, isH265Url, 0);
                currentStream.setDrmKey(playVideoInfo.getSignature());
                // Play type 4 marks both the stream as live and the info as HLS.
                currentStream.setLive(playVideoInfo.getPlayType() == 4);
                currentStream.setFormat(playVideoInfo.getFileFormat());
                sdkVideoInfo.antiTheaftBean.ckey = playVideoInfo.getKeyUrl();
                sdkVideoInfo.antiTheaftBean.psid = playVideoInfo.getAuthToken();
                sdkVideoInfo.setUrlDrmKey(playVideoInfo.getSignature());
                sdkVideoInfo.setCurrentBitStream(currentStream);
            }

            sdkVideoInfo.setPlayVideoInfo(playVideoInfo);
            sdkVideoInfo.setTitle(playVideoInfo.getTitle());
            sdkVideoInfo.setVid(playVideoInfo.getVid());
            sdkVideoInfo.setShowId(playVideoInfo.getShowId());
            sdkVideoInfo.setHLS(playVideoInfo.getPlayType() == 4);
            sdkVideoInfo.setPanorama(playVideoInfo.panorama);

            // Start and end are recorded back to back, so the UPS phase counts as near zero for
            // this path.
            if (variableGroup.getPlayTimeTrack() != null) {
                variableGroup.getPlayTimeTrack().onStartReqUps();
                variableGroup.getPlayTimeTrack().onEndReqUps();
            }

            // Cached entries may start without a network. Otherwise the play fails with 29200.
            if (PlayerUtil.isNetworkConnected(mContext) || playVideoInfo.isCache) {
                onGetVideoInfoSuccess(sdkVideoInfo);
            } else {
                PlayErrorInfo errorInfo = new PlayErrorInfo(sdkVideoInfo);
                errorInfo.setErrorCode(29200);
                onGetVideoInfoFailed(errorInfo);
            }
            return;
        } else {
            String arouseRefer = playVideoInfo.getString("arouseRefer");
            try {
                // A fast TS link in the arousal refer also skips UPS. fastTsUrl wins over
                // streamurl when both are present, and the point comes only from fastTsUrl.
                if (!TextUtils.isEmpty(arouseRefer)) {
                    Uri uri = Uri.parse(arouseRefer);
                    String url = uri.getQueryParameter("streamurl");
                    String point = null;
                    if (!TextUtils.isEmpty(uri.getQueryParameter("fastTsUrl"))) {
                        url = uri.getQueryParameter("fastTsUrl");
                        Uri fastTsurl = Uri.parse(url);
                        point = fastTsurl.getQueryParameter("point");
                    }
                    String playMode = uri.getQueryParameter("playMode");
                    if (!TextUtils.isEmpty(url)) {
                        logWithSessionId("fastTsUrl=" + url);
                        playVideoInfo.putString("preloadInfo","fastTsUrl");
                        playVideoInfo.putString("pagePlayMode",playMode);
                        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);

                        Uri fastTsUri = Uri.parse(url);
                        String chtype = fastTsUri.getQueryParameter("streamType");
                        // Missing or unparsable numbers fall back to 0.
                        int point1 = parseInt(fastTsUri.getQueryParameter("zpms"), 0);
                        int fpseconds = parseInt(fastTsUri.getQueryParameter("fpseconds"), 0);
                        playVideoInfo.putString("fpseconds",fpseconds + "");

                        StreamTypes.StreamTypeInfo typeInfo = StreamTypes.getTypeInfo(chtype);
                        int quality = playVideoInfo.getQualityLevel();
                        int encodeType = 0;
                        // A known stream type overrides the requested quality with its own format.
                        // An unknown type keeps the requested quality with encode type 0.
                        if (typeInfo != null) {
                            quality = typeInfo.format;
                            encodeType = typeInfo.getEncodeType();
                        }
                        PlaybackStream currentStream = new PlaybackStream(null, quality, chtype, encodeType, point1, 0L, 0);
                        currentStream.putString("fpseconds", fpseconds + "");
                        currentStream.setFormat(FileFormat.HLS);
                        currentStream.putString("fastTsUrl", url);
                        currentStream.putString("fastTsPoint", point);
                        sdkVideoInfo.setCurrentBitStream(currentStream);
                        sdkVideoInfo.setTitle(playVideoInfo.getTitle());
                        playVideoInfo.putString("fastTsStreamType", chtype);
                        if (variableGroup.getPlayTimeTrack() != null) {
                            variableGroup.getPlayTimeTrack().onStartReqUps();
                            variableGroup.getPlayTimeTrack().onEndReqUps();
                        }

                        // Unlike the offline path, isCache does not allow a start without a
                        // network here.
                        if (PlayerUtil.isNetworkConnected(mContext)) {
                            onGetVideoInfoSuccess(sdkVideoInfo);
                        } else {
                            PlayErrorInfo errorInfo = new PlayErrorInfo(sdkVideoInfo);
                            errorInfo.setErrorCode(29200);
                            onGetVideoInfoFailed(errorInfo);
                        }
                        return;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                logWithSessionId(Log.getStackTraceString(e));
                //快点ts地址解析异常
                playVideoInfo.putString("fastTsUrlRetry", "27007");
            }
        }

        notifyVideoInfo(playVideoInfo);

        // When isPlayable reports true, no video info request is made.
        if (isPlayable(playVideoInfo)) {
            return;
        }

        // Local cache entries bypass the preload check and always go on to a request.
        if (!playVideoInfo.isLocalCache() && isPreloadBlocked(playVideoInfo)) {
            PlayerLog.d("LogTag.TAG_PLAYER", " UseGoPlayCacheManager");
            return;
        }

        videoInfoRequest = createVideoInfoRequest(playVideoInfo);

        if (variableGroup.getPlayTimeTrack() != null) {
            variableGroup.getPlayTimeTrack().onRequestVideo();
        }

        getPlayTimeTrack().addTrace("createRequest");

        logWithTag(playVideoInfo.getUniqueKey(), "mVideoInfoRequest create" + videoInfoRequest);

        requestVideoInfo(videoInfoRequest, playVideoInfo);
        PlayerLog.d("LogTag.TAG_PLAYER", " Un---UseGoPlayCacheManager");
        TraceUtil.endTrace("Baseplayerimpl-playVideoInternal");
    }

    private Context mContext;

    private WeakReference<View> refreshViewRef;

    private View mVideoView;

    private String mDrmkey;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

}
