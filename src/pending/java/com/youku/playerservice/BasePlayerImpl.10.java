package com.youku.playerservice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import com.youku.alixplayer.model.Period;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.BaseMediaPlayer2;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.YRenderMiddleware;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.util.FreeViewChecker;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerInfoFlagUtil;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.view.MoveableTextureView;
import com.youku.sopalladium.fix.SurfaceViewHook;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.NetCacheSource;
import com.youku.uplayer.OnPreLoadExtraListener;
import com.youku.uplayer.StaticEventHandler;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.List;

public class BasePlayerImpl implements PlayEventListener,
        PlayStatisticListener, Player {

    public static String TAG = "BasePlayerImpl";

    /**
     * Best-effort preload of the first piece of a stream. The Fs slice URL takes priority. The
     * first media segment is used only when there is no Fs. Any exception is caught and only
     * logged, so preloading never interrupts the caller.
     */
    public static void preloadFirstSlice(SdkVideoInfo sdkVideoInfo, PlayTimeTrack track) {
        try {
            // Only an explicit "0" disables this check. A missing key falls back to "1" and counts
            // as enabled.
            boolean isEnablePugvPreLoad = !"0".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enable_pugv_preload", "1"));
            if (isEnablePugvPreLoad) {
                // When the video info carries preloadPugv "1", nothing is preloaded here at all.
                if (sdkVideoInfo != null
                        && isPreloadPugv(sdkVideoInfo.getPlayVideoInfo())) {
                    return;
                }
            }

            String firstslicePreload = OrangeConfigProxy.getInstance().getConfig("youku_player_config", "enable_first_slice_preload", "true");
            String mSegCdnPreload = OrangeConfigProxy.getInstance().getConfig("youku_player_config", "enable_seg_cdn_preload", "true");
            // Exact, case-sensitive match: only "true" enables it. Cached videos are always
            // skipped.
            if (firstslicePreload.equals("true") && !sdkVideoInfo.isCached()) {
                // For example, if getPreloadSize() returns 512, every task below gets extras
                // starting with "preload_size=512".
                String preloadSize = "preload_size=" + PlayerConfigFlags.getPreloadSize();

                if (sdkVideoInfo.getPlaybackStream().getFs() != null) {

                    final Fs fs = sdkVideoInfo.getPlaybackStream().getFs();
                    if (PlayerLog.DEBUG) {
                        PlayerLog.d(TAG, "netcache preload params " + preloadSize + "  url= " + fs.slice_url);
                    }
                    if (track != null) {
                        track.addTrace("addpreloadtask");
                    }
                    // The listener is registered before addPreloadTask, so it is already in place
                    // when the task starts.
                    StaticEventHandler.getInstance().addOnPreLoadExtraListener(new OnPreLoadExtraListener() {
                        @Override
                        public String getPreloadUrl() {
                            return fs.slice_url;
                        }

                        @Override
                        public void onPreloadStatucChanged(int status, String msg) {
                            // Only status 2 is traced. The track may be null, so it is checked
                            // here as well.
                            if (status == 2 && track != null) {
                                track.addTrace("tsPreloadDone");
                            }
                        }

                        @Override
                        public boolean isListenAllPreloadStatus() {
                            return false;
                        }
                    });
                    // For sequence_num 0 the extras read
                    // "preload_size=<size>&slice_id=0&use_downloader=2".
                    NetCacheSource.getInstance().addPreloadTask(fs.slice_url, preloadSize + "&slice_id=" + fs.sequence_num + "&use_downloader=2");
                    if (track != null) {
                        track.addTrace("addpreloadtaskDone");
                    }
                    StatisticsReporter.putValue(sdkVideoInfo.getPlayVideoInfo(), "triggerTSPreload", "1");
                } else {
                    // The segment path also needs its own switch, exactly "true".
                    if ("true".equals(mSegCdnPreload)) {
                        if (sdkVideoInfo.getPlaybackStream().getSegments() != null) {
                            List<MediaSegment> mediaSegments = sdkVideoInfo.getPlaybackStream().getSegments();

                            if (mediaSegments.size() > 0) {
                                MediaSegment mediaSegment = mediaSegments.get(0);
                                // The segment title is used as the preload URL. An empty title
                                // skips preload and leaves triggerTSPreload unset.
                                if (!TextUtils.isEmpty(mediaSegment.getTitle())) {
                                    //分段预加载
                                    if (PlayerLog.DEBUG) {
                                        PlayerLog.d(TAG, "netcache preload params " + preloadSize + "  url= " + mediaSegment.getTitle());
                                    }
                                    NetCacheSource.getInstance().addPreloadTask(mediaSegment.getTitle(), preloadSize + "&scenario=vod");
                                    StatisticsReporter.putValue(sdkVideoInfo.getPlayVideoInfo(), "triggerTSPreload", "1");
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            PlayerLog.d(TAG, "preload first slice error:" + e);
        }
    }

    /**
     * True only when preloadPugv is exactly "1". A null info or a missing key gives false.
     */
    private static boolean isPreloadPugv(PlayVideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        }

        String preloadPugv = videoInfo.getString("preloadPugv", "");
        return "1".equals(preloadPugv);
    }


    /************************************ YRender **********************************************/
    public void setRenderMiddlewareListener(YRenderMiddleware.YRenderMiddlewareLinstener linstener) {
        if (mediaPlayer instanceof BaseMediaPlayer2) {
            ((BaseMediaPlayer2) mediaPlayer).setYRenderMiddlewareListener(linstener);
        }
    }

    public void addPeriod(Period period) {
        mediaPlayer.addPeriod(period);
    }

    private PlayerContext2 variableGroup;
    private IBaseMediaPlayer mediaPlayer;
    private PlayerExternalInterceptor externalInterceptor;
    private View mVideoView;
    private int targetState = 0;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private WeakReference<View> refreshViewRef;
    private Context mContext;
    protected VideoInfoRequest videoInfoRequest;
    // set while the full video info request is in flight
    private boolean paused;

    /**
     * Does nothing once the weak reference is cleared. The work hops through the player handler,
     * then goes to the front of the main queue, so the view change runs before other pending UI
     * work.
     */
    void refreshView() {
        if (refreshViewRef != null) {
            final View refreshedView = refreshViewRef.get();
            if (refreshedView != null) {
                mediaPlayer.playHandlerPost(new Runnable() {
                    @Override
                    public void run() {
                        PlayerLog.d(LogTag.TAG_PLAYER, "BasePlayerImpl:refreshView");
                        mUiHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // A TextureView is detached and re-added at the same index with
                                // the same layout params, which keeps its place among its
                                // siblings. Other views are toggled INVISIBLE then VISIBLE
                                // instead.
                                if (refreshedView instanceof TextureView) {
                                    ViewParent parent = refreshedView.getParent();
                                    if (parent instanceof ViewGroup) {
                                        ViewGroup vp = (ViewGroup) parent;
                                        ViewGroup.LayoutParams lp = refreshedView.getLayoutParams();
                                        int index = vp.indexOfChild(refreshedView);
                                        vp.removeView(refreshedView);
                                        vp.addView(refreshedView, index, lp);
                                    }
                                } else {
                                    refreshedView.setVisibility(View.INVISIBLE);
                                    refreshedView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }
        }

    }

    public static void setDebugEnabled(boolean enable) {
        PlayerLog.setDebugMode(enable);
        LogUtil2.setDebugMode(enable);
    }

    @Override
    public void setZoom(int zoomMode, double angleX, double angleY, double scale) {
        PlayerLog.d(LogTag.TAG_PLAYER, "BasePlayerImpl:setZoom");
        if (mediaPlayer != null) {
            mediaPlayer.setZoom(zoomMode, angleX, angleY, scale);
        }

    }

    @Override
    public float getCurrentZoomScale() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentZoomScale();
        }
        // 1.0f, the unzoomed scale, when there is no player.
        return 1.0f;
    }

    @Override
    public void setMaxZoomScale(float scale) {
        if (mediaPlayer != null) {
            mediaPlayer.setMaxZoomScale(scale);
        }
    }

    @Override
    public void showZoomPickWind(int resId, float x, float y, float width, float height) {
        if (mediaPlayer != null) {
            mediaPlayer.showZoomPickWind(resId, x, y, width, height);
        }
    }

    @Override
    public void hideZoomPickWind() {
        if (mediaPlayer != null) {
            mediaPlayer.hideZoomPickWind();
        }
    }

    /**
     * Fetches full stream data after a fast-TS start. It only runs for streams with fast TS. The
     * paused flag blocks a second request while one is in flight. Both callbacks clear the flag
     * before doing anything else, so a later call can retry.
     */
    private void requestRealVideoInfo(SdkVideoInfo sdkVideoInfo) {
        if (sdkVideoInfo == null) {
            return;
        }
        PlaybackStream playbackStream = sdkVideoInfo.getPlaybackStream();
        if (playbackStream == null) {
            return;
        }
        if (!playbackStream.hasFastTs()) {
            return;
        }
        if (paused) {
            return;
        }
        paused = true;
        // Assumes getPlayVideoInfo() is non-null by this point.
        logWithSessionId("开始请求正片数据" + sdkVideoInfo.getPlayVideoInfo().getVid());
        RealVideoInfoRequest realVideoInfoRequest = new RealVideoInfoRequest(mContext, getPlayerConfig());
        realVideoInfoRequest.request(sdkVideoInfo, new RealVideoInfoRequest.Callback() {
            @Override
            public void onSuccess(PlaybackStream playbackStream, SdkVideoInfo sdkVideoInfo) {
                paused = false;
                logWithSessionId("请求正片数据成功");
                // Marks the info as low bitrate before the new parameters reach the player.
                sdkVideoInfo.setLowBitrateFlag(true);
                applyRealVideoInfo(playbackStream);
            }

            @Override
            public void onFailure(PlayErrorInfo playErrorInfo) {
                paused = false;
                logWithSessionId("首片起播后补全数据失败" + playErrorInfo.getErrorMsg());
                // Failures go through the same onError path as player errors: what 0, with the
                // request's error code in arg1.
                Message errorMsg = new Message();
                errorMsg.what = 0;
                errorMsg.arg1 = playErrorInfo.getErrorCode();
                onError(null, errorMsg);
            }
        });
    }

    private void applyRealVideoInfo(PlaybackStream playbackStream) {
        String url = playbackStream.getM3u8Url();
        if (!TextUtils.isEmpty(url)) {
            // fpSeconds is in seconds and fastTsPoint in milliseconds. For example, 12 s and 500
            // ms give startTime 12500.
            int startTime = playbackStream.getFpSeconds() * 1000 + playbackStream.getFastTsPoint();
            String drmKey = playbackStream.getDrmKey();
            // A null or empty key is normalized to "", so the player always receives a string.
            if (TextUtils.isEmpty(drmKey)) {
                drmKey = "";
            }

            String log1 = "正片续播 startTime=" + startTime;
            String log2 = log1 + " streamType=" + playbackStream.getStreamType();
            String log3 = log2 + " duration=" + playbackStream.getLength();
            String log4 = log3 + " drmKey=" + drmKey;
            String log5 = log4 + " url=" + url;
            logWithSessionId(log5);
            if (getTrack2() != null) {
                getTrack2().putTimestamp("realVideoResultTs", System.currentTimeMillis());
            }
            // 552: start position, 551: drm key, 510: media url
            mediaPlayer.setPlaybackParam(552, startTime + "");
            // Keep the URL last, so the start position and key are already set when it is applied.
            mediaPlayer.setPlaybackParam(551, drmKey);
            mediaPlayer.setPlaybackParam(510, url);
        } else {
            Message errorMsg = new Message();
            errorMsg.what = 0;
            // A response without an m3u8 URL is reported as error 28001 through the same path as a
            // request failure.
            errorMsg.arg1 = 28001;
            onError(null, errorMsg);
        }
    }

    @Override
    public void setVideoSuperResolution(int type) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoSuperResolution(type);
        }
    }

    public interface Callback {
        void onSuccess(PlaybackStream playbackStream, SdkVideoInfo sdkVideoInfo);

        void onFailure(PlayErrorInfo playErrorInfo);
    }

    @Override
    public int getVideoSuperResolutionType() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSuperResolutionType();
        }
        // -1 when there is no player.
        return -1;
    }

    @Override
    public PlayerContext2 getVariableGroup() {
        return variableGroup;
    }

    public void onBackground() {
        variableGroup.getPlayerTrack().onAction("background", null);
    }

    public boolean isPlayable(final PlayVideoInfo videoInfo) {
        return false;
    }

    @Override
    public void addDataSource(final PlayVideoInfo videoInfo) {
        // EMPTY
    }

    protected void notifyVideoInfo(PlayVideoInfo videoInfo) {

    }

    protected boolean isPreloadBlocked(PlayVideoInfo sdkVideoInfo) {
        return false;
    }

    /**
     * Resets all twelve value groups, then the texture view. Unlike the zoom methods, this has no
     * null check, so mediaPlayer must already be set.
     */
    public void clearPlayState() {
        variableGroup.getPlayValues().clear();
        variableGroup.getStreamValues().clear();
        variableGroup.getRequestValues().clear();
        variableGroup.getTrackValues().clear();
        variableGroup.getTimeValues().clear();
        variableGroup.getErrorValues().clear();
        variableGroup.getStatValues().clear();
        variableGroup.getConfigValues().clear();
        variableGroup.getExtraValues().clear();
        variableGroup.getAdValues().clear();
        variableGroup.getCacheValues().clear();
        variableGroup.getViewValues().clear();
        mediaPlayer.cleanTextureView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Always reports the error as handled. Per the MediaPlayer contract, this means the
        // completion listener is not invoked for it.
        return true;
    }

    @Override
    public void preload(PlayVideoInfo videoInfo) {
        // EMPTY
    }

    /**
     * A factory view wins and gets no listeners attached here. Otherwise the type picks the view:
     * 1 is TextureView, 2 is MoveableTextureView, 0 and any other value are SurfaceView. The
     * current mVideoView is reused when it already has the needed class, so its listeners are not
     * added again. The result always replaces mVideoView.
     */
    @Override
    public View createPlayerView(int type, @Nullable PlayerViewFactory playerViewFactory) {
        View playerView = null;
        if (playerViewFactory != null) {
            playerView = playerViewFactory.createPlayerView(type);
        }

        PlayerLog2.playLog("PLAYER_VIEW_TYPE_SURFACE_VIEW" + type);
        if (playerView == null) {
            switch (type) {
                case 1:
                    if (mVideoView instanceof TextureView) {
                        playerView = mVideoView;
                    } else {
                        playerView = new TextureView(getContext());
                        setSurfaceTextureListener((TextureView) playerView);
                    }
                    break;
                case 2:
                    if (mVideoView instanceof MoveableTextureView) {
                        playerView = mVideoView;
                    } else {
                        playerView = new MoveableTextureView(getContext());
                        setSurfaceTextureListener((MoveableTextureView) playerView);
                    }
                    break;
                case 0:
                    if (mVideoView instanceof SurfaceView) {
                        playerView = mVideoView;
                        // The hook runs only when surface_hook_new is exactly "1". Any Throwable
                        // is swallowed, so a failed hook leaves a plain SurfaceView.
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "surface_hook_new", "0"))) {
                            try {
                                SurfaceViewHook.hook((SurfaceView) mVideoView);
                            } catch (Throwable throwable) {
                            }
                        }
                    } else {
                        playerView = new SurfaceView(getContext());
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "surface_hook_new", "0"))) {
                            try {
                                SurfaceViewHook.hook((SurfaceView) playerView);
                            } catch (Throwable throwable) {
                            }
                        }
                        // The callback is added only to a newly created view. A reused view
                        // already had it added when it was created.
                        addSurfaceCallback((SurfaceView) playerView);
                    }
                    break;
                // Unknown types get a SurfaceView without the hook.
                default:
                    playerView = new SurfaceView(getContext());
                    addSurfaceCallback((SurfaceView) playerView);
                    break;
            }
        }
        mVideoView = playerView;
        return mVideoView;
    }

    @Override
    public void setFMp4InHls(int fMp4InHls) {
    }

    @Override
    public void setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
    }

    @Override
    public boolean getExtraChannelTipsEnable() {
        // These three flags read false when the player does not report them.
        return PlayerInfoFlagUtil.getPlayerInfoFlag(mediaPlayer, "extra_channel_enable_tips", false);
    }

    @Override
    public boolean getExtraChannelEnable() {
        return PlayerInfoFlagUtil.getPlayerInfoFlag(mediaPlayer, "extra_channel_enable", false);
    }

    @Override
    public boolean getUserSettingExtraChannel() {
        return PlayerInfoFlagUtil.getPlayerInfoFlag(mediaPlayer, "user_extra_channel_enable", false);
    }

    @Override
    public String getParameterString(int key) {
        if (mediaPlayer != null) {
            return mediaPlayer.getParameterString(key);
        }

        return null;
    }

    /**
     * True only when the config's playerSource is exactly "24". A missing config gives false.
     */
    private boolean isPlayerSource24() {
        PlayerConfig playerConfig = this.getPlayerConfig();
        if (playerConfig != null) {
            String playerSource = playerConfig.getExtras().getString("playerSource", "");
            if (!TextUtils.isEmpty(playerSource) && "24".equals(playerSource)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFvvVideo(SdkVideoInfo sdkVideoInfo) {
        boolean isFVV = FreeViewChecker.isFreeViewSupportAbr(sdkVideoInfo);
        PlayerLog.d(LogTag.TAG_PLAYER, "preloadTs 判断, isFVVVideo[" + isFVV + "]");
        return isFVV;
    }
}
