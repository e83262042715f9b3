/*
 * Wraps a live-stream player in a FrameLayout and gives host screens one surface for playback,
 * ads, multiview switching and SEI settings. initPlayer builds the PlayerConfig and PlayerContext,
 * registers this view on the context's event bus, loads the plugins and adds the player's
 * container view as a full-size child. Commands mostly forward to mPlayer or post kubus events.
 * The @Subscribe handlers, and a statistics listener attached during init, turn bus and player
 * notifications into numeric codes for one LiveOnInfoListener. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its key; if so, the call goes to $ipChange and
 * the body is skipped.
 */
package com.youku.player2.live;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppConfig;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.player.ad.AdState;
import com.youku.player.config.PlayerConfigManager;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.PlayerManager;
import com.youku.player2.http.api.IHttpCallback;
import com.youku.player2.live.plugin.vr.ILiveVrListener;
import com.youku.player2.util.AdUtil;
import com.youku.player2.util.PlayStartUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayStatisticAdapter;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.xadsdk.playerad.PlayerAdManager;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlayerView extends FrameLayout {
    /**
     * Starts null. Each method's guard hands it to AndroidInstantRuntime.support, together with
     * that method's own key, before running the body.
     */
    private static transient IpChange $ipChange = null;
    private static final String TAG = "LivePlayerView";
    /**
     * Event type that enableWaterMark posts, carrying a Boolean show flag as its data.
     */
    public static final String NOTIFY_WATERMARK_SHOW = "kubus://player/notification/live_watermark_show";
    /*
     * livePlayer模式
     * */
    public static final int LIVE_PLAYER_MODE = 5;
    private Context mContext;
    /**
     * Null until initPlayer runs. Most methods that use it check for null first and do nothing
     * before initialisation.
     */
    private PlayerContext mPlayerContext;
    private View mPlayerView;
    /**
     * Taken from mPlayerContext during initPlayer and used for every playback command.
     * Null-checked methods become no-ops until then.
     */
    private Player mPlayer;
    /**
     * Single receiver of every numeric info code this view emits. Setting a new one replaces the
     * old one, and null is allowed.
     */
    private LiveOnInfoListener mOnInfoListener;
    /**
     * Milliseconds that changeMultiView waits for the player to confirm a multiview switch. It
     * starts at 68000 and each changeMultiView reloads it from remote config.
     */
    private int mChangeMultiviewTimout = 68000;
    /**
     * changeMultiView sets this to true, and the player's 1025 info callback clears it. The
     * delayed timeout task reports a failure only if it is still true when it runs.
     */
    private boolean mIsChangeMultiviewTimeOut = true;
    /**
     * Passed as arg1 with code 1033 when a multiview switch times out. This lets the listener tell
     * a timeout apart from a failure reported by the player.
     */
    private static int ERROR_TIMEOUT_MULTIVIEW = -1000;
    /**
     * Main-looper handler created in initPlayer. The only task posted to it is the multiview
     * timeout, so removeCallbacksAndMessages(null) in pause, release, changeQuality and destroy
     * cancels that pending check.
     */
    private Handler mHandler;
    /**
     * Read only inside initPlayer. A value set after initPlayer has no effect on the plugins
     * already loaded.
     */
    private IPluginCreator pluginCreator;
    /**
     * Callback stored by loadPostAd and invoked by postAdGetSuccess or postAdGetFailed. A second
     * loadPostAd replaces it, so only the latest caller is answered.
     */
    private IHttpCallback<String> mPostAdCallback;

    /**
     * All three constructors only keep the context. No player exists until initPlayer is called.
     */
    public LivePlayerView(Context context) {
        super(context);
        mContext = context;
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Returns null before initPlayer, because the config lives in mPlayerContext.
     */
    public PlayerConfig getPlayerConfig() {
        if (AndroidInstantRuntime.support($ipChange, "27245")) {
            return (PlayerConfig) $ipChange.ipc$dispatch("27245", new Object[]{this});
        }
        if (mPlayerContext!=null) {
            return mPlayerContext.getPlayerConfig();
        }
        return null;
    }

    public PlayerContext getPlayerContext() {
        if (AndroidInstantRuntime.support($ipChange, "27247")) {
            return (PlayerContext) $ipChange.ipc$dispatch("27247", new Object[]{this});
        }
        return mPlayerContext;
    }

    /**
     * Must be called before initPlayer to take effect. When it is left null, initPlayer falls back
     * to a new LivePluginCreator.
     */
    public void setPluginCreator(IPluginCreator pluginCreator){
        if (AndroidInstantRuntime.support($ipChange, "27361")) {
            $ipChange.ipc$dispatch("27361", new Object[]{this, pluginCreator});
            return;
        }
        this.pluginCreator = pluginCreator;
    }

    /**
     * Passes a null session id, so the player is not registered with PlayerManager.
     */
    public void initPlayer(Activity activity){
        if (AndroidInstantRuntime.support($ipChange, "27252")) {
            $ipChange.ipc$dispatch("27252", new Object[]{this, activity});
            return;
        }
        initPlayer(activity,null);
    }

    /**
     * Uses player view type 0.
     */
    public void initPlayer(Activity activity,String sessionId){
        if (AndroidInstantRuntime.support($ipChange, "27253")) {
            $ipChange.ipc$dispatch("27253", new Object[]{this, activity, sessionId});
            return;
        }
        initPlayer(activity, sessionId, 0);
    }

    /**
     * 初始化视频
     *
     * @param activity
     * @param sessionId   session id
     * @param viewType
     */
    public void initPlayer(Activity activity,String sessionId,int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "27255")) {
            $ipChange.ipc$dispatch("27255", new Object[]{this, activity, sessionId, viewType});
            return;
        }
        // Created here, so pause, release, changeQuality, changeMultiView and destroy need
        // initPlayer to have run first.
        mHandler=new Handler(Looper.getMainLooper());
        // Start timestamp. The elapsed milliseconds are stored in the play-time map under
        // LivePlayerPlugin_init at the end of this method.
        long begin = System.currentTimeMillis();
        LogUtils2.d(TAG, "initPlayer >>");
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.getExtras().putString("playerSource","11");
        playerConfig.setPlayerMode(LIVE_PLAYER_MODE);
        playerConfig.setAppVersion(PlayerUtils3.getVersionName(activity));
        playerConfig.setOsVersion(Build.VERSION.RELEASE);
        // The session id is kept in the config extras. playVideo reads it back to find another
        // player registered under the same id.
        playerConfig.getExtras().putString("sessionId",sessionId);
        playerConfig.setPlayerViewType(viewType);
        playerConfig.setUrlProvider(PlayerUtils3.createTokenCallable(AppConfig.mContext));
        mPlayerContext = new PlayerContext(activity, playerConfig);
        // Registers this view so that its @Subscribe methods receive events from the context's
        // bus.
        mPlayerContext.getEventBus().register(this);
        // The plugin list comes from the raw resource live_plugins inside the host activity's own
        // package.
        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/live_plugins");
        mPlayerContext.setPluginConfigUri(uri);
        mPlayerContext.setDefaultCreator(pluginCreator==null?new LivePluginCreator():pluginCreator);
        // Plugins are loaded before the container view and the player are read from the context.
        mPlayerContext.loadPlugins();
        mPlayerView = mPlayerContext.getPlayerContainerView();
        mPlayer = mPlayerContext.getPlayer();
        // Only a non-empty session id is registered. The player is cast to PlayerImpl for
        // PlayerManager.
        if (!TextUtils.isEmpty(sessionId)) {
            PlayerManager.getInstance().addLivePlayer((PlayerImpl) mPlayer, sessionId);
        }
        // Translates selected player info codes into listener codes: 2012 becomes 1027, 1025
        // becomes 1032 or 1033, and 2016 becomes 1034. Any other code is ignored.
        mPlayer.addPlayStatisticListener(new PlayStatisticAdapter() {
            @Override
            public void onInfo(int arg0, int arg1, int arg2,
                               Object paramObject,
                               long extInfo) {
                if (AndroidInstantRuntime.support($ipChange, "27206")) {
                    $ipChange.ipc$dispatch("27206", new Object[]{this, arg0, arg1, arg2, paramObject, extInfo});
                    return;
                }
                switch (arg0) {
                    case 2012:
                        LogUtils2.d(TAG, "return SEI Info="+paramObject);
                        // The SEI payload is passed through unchanged as the listener's object
                        // argument.
                        if (mOnInfoListener != null) mOnInfoListener.onInfo(1027, arg1, arg2, paramObject);
                        break;
                    case 1025:
                        // Cleared before any check, so the pending timeout task stays quiet
                        // whether the switch succeeded or failed.
                        mIsChangeMultiviewTimeOut = false;
                        // The success value of arg1 depends on the autoPlay setting. Without
                        // autoPlay, arg1 0 means success; with autoPlay, arg1 1 means success. For
                        // example, autoPlay true with arg1 0 is reported as 1033.
                        if (!mPlayer.getPlayerConfig().isAutoPlay()) {
                            if (arg1 == 0) {
                                PlayerLog2.playLog("live change multiview success!");
                                // The URL saved by changeMultiView is written into the video info
                                // only on a confirmed success.
                                mPlayer.getVideoInfo().setMultiViewUrl(multiViewUrl);
                                if (mOnInfoListener != null) mOnInfoListener.onInfo(1032, arg1, arg2, paramObject);
                            } else {
                                if (mOnInfoListener != null) mOnInfoListener.onInfo(1033, arg1, arg2, paramObject);
                            }
                        } else {
                            if (arg1 == 1) {
                                PlayerLog2.playLog("new-alixplayer live change multiview success!");
                                mPlayer.getVideoInfo().setMultiViewUrl(multiViewUrl);
                                if (mOnInfoListener != null) mOnInfoListener.onInfo(1032, arg1, arg2, paramObject);
                            } else {
                                if (mOnInfoListener != null) mOnInfoListener.onInfo(1033, arg1, arg2, paramObject);
                            }
                        }
                        break;
                    case 2016:
                        LogUtils2.d(TAG, "MEDIA_INFO_ABR_SWITCH_FINISH arg1=" + arg1);
                        if (mOnInfoListener != null) mOnInfoListener.onInfo(1034, arg1, arg2, paramObject);
                        break;

                }
            }
        });
        // The player container fills this FrameLayout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPlayerView, layoutParams);
        // Elapsed initialisation time in milliseconds, stored as a string.
        mPlayer.getPlayTimeTrack().getPlayTimeMap().put("LivePlayerPlugin_init",String.valueOf(System.currentTimeMillis()-begin));
        LogUtils2.d(TAG, "initPlayer <<");
    }

    public Player getPlayer() {
        if (AndroidInstantRuntime.support($ipChange, "27244")) {
            return (Player) $ipChange.ipc$dispatch("27244", new Object[]{this});
        }
        return mPlayer;
    }

    public void changeScreenMode(int screenMode) {
        if (AndroidInstantRuntime.support($ipChange, "27223")) {
            $ipChange.ipc$dispatch("27223", new Object[]{this, screenMode});
            return;
        }
        // Does nothing before initPlayer.
        if (mPlayerContext!=null) {
            ModeManager.changeScreenMode(mPlayerContext, screenMode);
        }
    }

    /*
     * 设置是否允许自动旋转
     */
    public void setAutorotationEnable(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "27346")) {
            $ipChange.ipc$dispatch("27346", new Object[]{this, enable});
            return;
        }
        // The choice is announced as one of two orientation events on the bus instead of through a
        // direct call. Nothing happens before initPlayer.
        if (mPlayerContext != null) {
            if (enable) {
                mPlayerContext.getEventBus().post(new Event("kubus://screen/notification/orientation_enable"));
            } else {
                mPlayerContext.getEventBus().post(new Event("kubus://screen/notification/orientation_disable"));
            }
        }
    }

    /**
     * 设置onInfo监听器
     *
     * @param listener
     */
    public void setLiveOnInfoListener(LiveOnInfoListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "27356")) {
            $ipChange.ipc$dispatch("27356", new Object[]{this, listener});
            return;
        }
        mOnInfoListener = listener;
    }

    public int getPlayerState() {
        if (AndroidInstantRuntime.support($ipChange, "27248")) {
            return (Integer) $ipChange.ipc$dispatch("27248", new Object[]{this});
        }
        // Reports 0 when there is no player yet.
        if (mPlayer != null) {
            return mPlayer.getCurrentState();
        }
        return 0;
    }

    /**
     * 播放直播
     *
     * @param playVideoInfo
     */
    public void playVideo(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "27324")) {
            $ipChange.ipc$dispatch("27324", new Object[]{this, playVideoInfo});
            return;
        }
        LogUtils2.d(TAG, "playVideo");
        if (mPlayer != null) {
            // The session id stored at init is used to look up PlayerManager's player for that id.
            // A different player found there is released so that two players do not hold one
            // session.
            String oldsessionId = mPlayer.getPlayerConfig().getExtras().getString("sessionId");
            Player oldPlayer = PlayerManager.getInstance().getPlayer(oldsessionId);
            if (oldPlayer != null && mPlayer != oldPlayer) {
                LogUtils2.d(TAG, "unused goplayer release" + ", goplayer=" + oldPlayer + ", mPlayer=" + mPlayer);
                oldPlayer.release();
            }
            LogUtils2.d(TAG, "playVideo" + " player=" + mPlayer);

            // A caller can attach a VR listener to the play info under the tag liveVrListener. It
            // is forwarded only if it implements ILiveVrListener.
            Object liveVr = playVideoInfo.getTag("liveVrListener");
            if (liveVr != null) {
                if (liveVr instanceof ILiveVrListener) {
                    setLiveVrListener((ILiveVrListener) liveVr);
                }
            }

            // When the current item's play type is not 4 and the new one is 4, which the log line
            // treats as vod to live, the player is released before playing. This happens only when
            // autoPlay is off.
            if (mPlayer.getPlayVideoInfo() != null && mPlayer.getPlayVideoInfo().getPlayType() != 4 && playVideoInfo.getPlayType() == 4) {
                PlayerLog2.playLog("vod to live, release player firstly!");
                if (!mPlayer.getPlayerConfig().isAutoPlay())
                    mPlayer.release();
            }
            mPlayer.playVideo(playVideoInfo);

            // Clears the session id on the caller's PlayVideoInfo after the play request, so
            // reusing the same object does not carry the id forward.
            playVideoInfo.setSessionId(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "27273")) {
            $ipChange.ipc$dispatch("27273", new Object[]{this, newConfig});
            return;
        }
        // The configuration change also goes to the plugins through the context's
        // activity-callback manager.
        super.onConfigurationChanged(newConfig);
        if (mPlayerContext != null) {
            mPlayerContext.getActivityCallbackManager().onConfigurationChanged(newConfig);
        }
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "27375")) {
            $ipChange.ipc$dispatch("27375", new Object[]{this});
            return;
        }
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "27319")) {
            $ipChange.ipc$dispatch("27319", new Object[]{this});
            return;
        }
        // Cancels any pending multiview timeout before pausing, so a pause during a switch does
        // not later raise the timeout error.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "27334")) {
            $ipChange.ipc$dispatch("27334", new Object[]{this});
            return;
        }
        // Cancels the pending multiview timeout, then stops the player. The player object itself
        // is kept; destroy is what releases it.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void seekTo(int paramInt) {
        if (AndroidInstantRuntime.support($ipChange, "27340")) {
            $ipChange.ipc$dispatch("27340", new Object[]{this, paramInt});
            return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(paramInt);
        }
    }

    public void changeQuality(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "27222")) {
            $ipChange.ipc$dispatch("27222", new Object[]{this, playVideoInfo});
            return;
        }
        // The video info is updated with the new PlayVideoInfo and its panorama flag before the
        // stream switch starts.
        this.mPlayer.getVideoInfo().setPlayVideoInfo(playVideoInfo);
        this.mPlayer.getVideoInfo().setPanorama(playVideoInfo.panorama);
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            // Listener code 1017 is sent before the source switch is issued.
            if (mOnInfoListener != null) mOnInfoListener.onInfo(1017, 0, 0, null);
            // With autoPlay the raw URL is used. Otherwise the URL is wrapped into playlist text
            // by getLiveM3u8.
            String url=mPlayer.getPlayerConfig().isAutoPlay() ? playVideoInfo.getUrl():getLiveM3u8(playVideoInfo);
            String drmKey=playVideoInfo.getSignature();
            // The h265_url flag is taken from the play info and defaults to false.
            boolean hardStreaming=playVideoInfo.getBoolean("h265_url", false);
            String streamType=playVideoInfo.getString("streamType");
            int vid=playVideoInfo.getQualityLevel();
            // The stream uses the quality level as its id and the play info's streamType. It is
            // marked live and carries the signature as its DRM key.
            PlaybackStream ps=new PlaybackStream(null,vid,streamType,hardStreaming,0);
            ps.setDrmKey(drmKey);
            ps.setLive(true);
            ps.setM3u8Url(url);
            mPlayer.switchDataSourceForLive(ps);

        }
    }

    /**
     * Builds playlist text: a header from PlayStartUtil with -1, then either a master block for
     * quality level 3 or a single entry. For example, quality 2 with URL U gives the header, then
     * "#EXTINF:0.0 START_TIME 0 HD 2", then U, then "#EXT-X-ENDLIST".
     */
    @SuppressWarnings("Duplicates")
    private String getLiveM3u8(PlayVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "27241")) {
            return (String) $ipChange.ipc$dispatch("27241", new Object[]{this, videoInfo});
        }
        StringBuffer result=new StringBuffer();
        PlayStartUtil.appendPlaylistHeader(result,-1);

        String url=videoInfo.getUrl();
        if (videoInfo.getQualityLevel()== 3)
            buildMasterUrl(result,url);
        else
            buildUrl(result,url,videoInfo.getQualityLevel(),0);

        return result.toString();
    }

    /**
     * Wraps the URL between the raw-master start and end markers under a fixed "#EXTINF:0
     * START_TIME 0 HD 3" line. The integer 0 prints as "0", not "0.0".
     */
    private void buildMasterUrl(StringBuffer result,String url){
        if (AndroidInstantRuntime.support($ipChange, "27219")) {
            $ipChange.ipc$dispatch("27219", new Object[]{this, result, url});
            return;
        }
        result.append("#EXTINF:").append(0).append(" START_TIME ").append(0);
        result.append(" HD ").append(3).append("\n");
        result.append("#EXT-RAW-MASTER-START").append("\n");
        result.append(url).append("\n");
        result.append("#EXT-RAW-MASTER-END").append("\n");
        result.append("#EXT-X-ENDLIST\n");
    }

    /**
     * Writes one entry: an EXTINF line with the float duration and the given quality id, the URL,
     * then the end marker. A duration of 0 prints as "0.0".
     */
    private void buildUrl(StringBuffer result,String url,int vid,float duration){
        if (AndroidInstantRuntime.support($ipChange, "27220")) {
            $ipChange.ipc$dispatch("27220", new Object[]{this, result, url, vid, duration});
            return;
        }
        result.append("#EXTINF:").append(duration).append(" START_TIME ").append(0);
        result.append(" HD ").append(vid).append("\n");
        result.append(url).append("\n");
        result.append("#EXT-X-ENDLIST\n");
    }

    public void changeVideoSize(int paramInt1, int paramInt2) {
        if (AndroidInstantRuntime.support($ipChange, "27224")) {
            $ipChange.ipc$dispatch("27224", new Object[]{this, new Integer(paramInt1), new Integer(paramInt2)});
            return;
        }
        // Forwarded only once a player exists.
        if (mPlayer != null) {
            mPlayer.changeVideoSize(paramInt1, paramInt2);
        }
    }

    /**
     * 是否展示水印
     *
     * @param enable 是/否
     */
    public void enableWaterMark(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "27231")) {
            $ipChange.ipc$dispatch("27231", new Object[]{this, enable});
            return;
        }
        // Visibility is posted to the plugins as Boolean event data. Nothing happens before
        // initPlayer.
        if (mPlayerContext != null) {
            LogUtils2.d(TAG, "enableWaterMark enable=" + enable);
            Event event = new Event(NOTIFY_WATERMARK_SHOW);
            event.data = enable;
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * 注册直播VR监听器
     *
     * @param data 监听器
     */
    public void setLiveVrListener(ILiveVrListener data) {
        if (AndroidInstantRuntime.support($ipChange, "27359")) {
            $ipChange.ipc$dispatch("27359", new Object[]{this, data});
            return;
        }
        // Requires initPlayer to have run, because it posts on mPlayerContext's bus without a null
        // check. playVideo also calls it for a tagged VR listener.
        Event event = new Event("kubus://player/notify/live_vr_listener");
        event.data = data;
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * 加载贴片广告
     *
     * @param callback 回调函数
     *                 CallBack:
     *                 onSuccess：贴片广告数据获取成功
     *                 onFailed:贴片广告数据获取失败
     */
    public void loadPostAd(IHttpCallback<String> callback) {
        if (AndroidInstantRuntime.support($ipChange, "27265")) {
            $ipChange.ipc$dispatch("27265", new Object[]{this, callback});
            return;
        }
        LogUtils2.d(TAG, "loadPostAd!");
        // The callback is stored before the request is posted. A reply that arrives while the post
        // is still running therefore already finds it.
        mPostAdCallback = callback;
        //请求post广告
        Event event = new Event("kubus://player/request/post_ad");
        mPlayerContext.getEventBus().post(event);
    }

    /**
     * Expects the event data to be the ad XML string, which is passed straight to the stored
     * callback's onSuccess.
     */
    @Subscribe(eventType = "kubus://player/notify/post_ad_get_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void postAdGetSuccess(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27330")) {
            $ipChange.ipc$dispatch("27330", new Object[]{this, event});
            return;
        }
        String xml = (String) event.data;
        mPostAdCallback.onSuccess(xml);
    }

    /**
     * The failure reaches the stored callback as onFailed with a null argument.
     */
    @Subscribe(eventType = "kubus://player/notify/post_ad_failed", priority = 1, threadMode = ThreadMode.POSTING)
    public void postAdGetFailed(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27328")) {
            $ipChange.ipc$dispatch("27328", new Object[]{this, event});
            return;
        }
        mPostAdCallback.onFailed(null);
    }

    /**
     * 展示贴片广告
     *
     * @param xml
     * @param adShowInfoIndex
     */
    public void showPostAd(String xml, int adShowInfoIndex) {
        if (AndroidInstantRuntime.support($ipChange, "27372")) {
            $ipChange.ipc$dispatch("27372", new Object[]{this, xml, new Integer(adShowInfoIndex)});
            return;
        }
        LogUtils2.d(TAG, "showPostAd!");
        // A null or empty XML string is ignored.
        if (!TextUtils.isEmpty(xml)) {
            playPostAd(xml, adShowInfoIndex);
        }
    }

    /**
     * Delivered on the main thread. A non-null screen mode is forwarded as code 1020 with the mode
     * in arg1.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27312")) {
            $ipChange.ipc$dispatch("27312", new Object[]{this, event});
            return;
        }
        Integer screenMode = (Integer) event.data;
        if (screenMode != null) {
            if (mOnInfoListener != null)
                mOnInfoListener.onInfo(1020, screenMode, 0, null);
        }
    }

    /**
     * 设置SEI标签获取模式
     *
     * @param isOn 是否激活SEI标签获取模式
     */
    public void setLiveSEIGettingMode(boolean isOn) {
        if (AndroidInstantRuntime.support($ipChange, "27357")) {
            $ipChange.ipc$dispatch("27357", new Object[]{this, isOn});
            return;
        }
        // Forwarded only once a player exists, as are the SEI interval and SEI enable settings
        // below.
        if (mPlayer != null) {
            mPlayer.setLiveSEIGettingMode(isOn);
        }
    }

    public void setSEIInterval(long interval) {
        if (AndroidInstantRuntime.support($ipChange, "27366")) {
            $ipChange.ipc$dispatch("27366", new Object[]{this, new Long(interval)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.setSEIInterval(interval);
        }
    }

    public void setEnableSEI(boolean answerMode) {
        if (AndroidInstantRuntime.support($ipChange, "27349")) {
            $ipChange.ipc$dispatch("27349", new Object[]{this, new Boolean(answerMode)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.setEnableSEI(answerMode);
        }
    }

    /**
     * 设置来疯传输的协议
     * @param type 传输协议类型
     */
    public void setLaifengTSMode(int type) {
        if (AndroidInstantRuntime.support($ipChange, "27351")) {
            $ipChange.ipc$dispatch("27351", new Object[]{this, new Integer(type)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.setLaifengTSMode(type);
        }
    }

    /**
     * 改变视图裁剪模式
     *
     * @param mode 模式
     */
    public void changeViewCutMode(int mode) {
        if (AndroidInstantRuntime.support($ipChange, "27226")) {
            $ipChange.ipc$dispatch("27226", new Object[]{this, new Integer(mode)});
            return;
        }
        // The mode is wrapped in a map under the key "value" before it is posted.
        if (mPlayerContext != null) {
            LogUtils2.d(TAG, "change view cut mode=" + mode);
            Event event = new Event("kubus://player/notification/notify_change_video_cut_mode");
            Map map = new HashMap();
            map.put("value", mode);
            event.data = map;
            mPlayerContext.getEventBus().post(event);
        }
    }

    public int getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "27239")) {
            return (Integer) $ipChange.ipc$dispatch("27239", new Object[]{this});
        }
        // Returns 0 without a player. getCurrentPosition and isPlaying below default to 0 and
        // false in the same way.
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (AndroidInstantRuntime.support($ipChange, "27236")) {
            return (Integer) $ipChange.ipc$dispatch("27236", new Object[]{this});
        }
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "27264")) {
            return (Boolean) $ipChange.ipc$dispatch("27264", new Object[]{this});
        }
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }


    /**
     * Static helper. It starts from PlayerAdManager's parameters for ad type 7 and then adds
     * extraParams, so any key given there replaces the base value of the same key.
     */
    public static Map<String, String> getAdReqestParameter(Map<String, String> extraParams) {
        if (AndroidInstantRuntime.support($ipChange, "27234")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("27234", new Object[]{extraParams});
        }
        Map<String, String> adParameter = PlayerAdManager.getAdRequestParameter(7);
        adParameter.putAll(extraParams);
        return adParameter;
    }

    public void setLiveBufferProperty(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "27353")) {
            $ipChange.ipc$dispatch("27353", new Object[]{this, key, value});
            return;
        }
        // Forwarded only once a player exists, like the frame-pursuit and position-frequency
        // setters below.
        if (mPlayer != null) {
            mPlayer.setLiveBufferProperty(key, value);
        }
    }

    public void setPursueVideoFrameType(int type) {
        if (AndroidInstantRuntime.support($ipChange, "27364")) {
            $ipChange.ipc$dispatch("27364", new Object[]{this, new Integer(type)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.setPursueVideoFrameType(type);
        }
    }

    public void setPositionFrequency(int freq) {
        if (AndroidInstantRuntime.support($ipChange, "27363")) {
            $ipChange.ipc$dispatch("27363", new Object[]{this, new Integer(freq)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.setPositionFrequency(freq);
        }
    }

    /**
     * 动态设置广告页的返回按钮可见性
     */
    public void setAdBackButtonVisible(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "27342")) {
            $ipChange.ipc$dispatch("27342", new Object[]{this, new Boolean(visible)});
            return;
        }
        // Visibility is posted as Boolean event data. Nothing happens before initPlayer.
        if (mPlayerContext != null) {
            Event event = new Event("kubus://player/notification/ad_back_visible_switch");
            event.data = visible;
            mPlayerContext.getEventBus().post(event);
        }
    }

    public void enableVoice(int enable) {
        if (AndroidInstantRuntime.support($ipChange, "27228")) {
            $ipChange.ipc$dispatch("27228", new Object[]{this, new Integer(enable)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.enableVoice(enable);
        }
    }

    /**
     * Defaults to "1". getDecodingType only ever changes it to "2", so once a call has seen the HW
     * decode mode, later calls keep returning "2".
     */
    private String mDecodingType = "1";

    public String getDecodingType() {
        if (AndroidInstantRuntime.support($ipChange, "27238")) {
            return (String) $ipChange.ipc$dispatch("27238", new Object[]{this});
        }
        // Reads the live decode mode from PlayerConfigManager on each call.
        if ("HW".equals(PlayerConfigManager.getInstance().getConfig().livePlayerConfig.decodeMode)) {
            mDecodingType = "2";
        }
        return mDecodingType;
    }

    public void setAdjectiveSource(List<String> preUrlList, Bundle preBundle, List<String> postUrlList, Bundle postBundle) throws IllegalArgumentException {
        if (AndroidInstantRuntime.support($ipChange, "27345")) {
            $ipChange.ipc$dispatch("27345", new Object[]{this, preUrlList, preBundle, postUrlList, postBundle});
            return;
        }
        // The four lists and bundles are passed through unchanged. Nothing happens before
        // initPlayer.
        if (mPlayer != null) {
            mPlayer.setAdjectiveSource(preUrlList, preBundle, postUrlList, postBundle);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27287")) {
            $ipChange.ipc$dispatch("27287", new Object[]{this, event});
            return;
        }
        // Reads the PlayErrorInfo under go_play_exception from the event's map. Any failure along
        // the way, such as null data, a missing key or a wrong type, is swallowed, and the
        // listener gets code 1014 with error code 0.
        if (mOnInfoListener != null) {
            int errorCode = 0;
            try {
                PlayErrorInfo errorInfo = (PlayErrorInfo) ((HashMap) event.data).get("go_play_exception");
                errorCode = errorInfo.getErrorCode();
            } catch (Exception e) {
            }
            mOnInfoListener.onInfo(1014, errorCode, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27309")) {
            $ipChange.ipc$dispatch("27309", new Object[]{this, event});
            return;
        }
        // Forwarded as code 1000. The loading, position, ad and quality handlers below map their
        // events to codes in the same way.
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1000, 0, 0, null);
        }
    }

    public Map<String, String> getPlayTimeMap() {
        if (AndroidInstantRuntime.support($ipChange, "27242")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("27242", new Object[]{this});
        }
        // Returns the player's live timing map, which includes the LivePlayerPlugin_init entry
        // written during init. Returns null without a player.
        if (mPlayer != null) {
            return mPlayer.getPlayTimeTrack().getPlayTimeMap();
        }
        return null;
    }

    @Subscribe(eventType = "kubus://player/notification/on_loading_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartLoading(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27314")) {
            $ipChange.ipc$dispatch("27314", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1001, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_loading_end", priority = 1, threadMode = ThreadMode.POSTING)
    public void onEndLoading(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27281")) {
            $ipChange.ipc$dispatch("27281", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1002, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27279")) {
            $ipChange.ipc$dispatch("27279", new Object[]{this, event});
            return;
        }
        // A null map is ignored. The currentPosition value is unboxed and sent as arg1 of code
        // 1003.
        Map map = (Map) event.data;
        if (map != null) {
            int position = (Integer) map.get("currentPosition");
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(1003, position, 0, null);
            }
        }
    }


    /**
     * Subscribes to both the normal and the VIP pre-roll start events, so either one produces code
     * 1004.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start", "kubus://player/notification/on_pre_vipad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPreAdStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27308")) {
            $ipChange.ipc$dispatch("27308", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1004, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_play_end", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPreAdEnd(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27306")) {
            $ipChange.ipc$dispatch("27306", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1005, 0, 0, null);
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onMidAdStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27305")) {
            $ipChange.ipc$dispatch("27305", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1006, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_end", priority = 1, threadMode = ThreadMode.POSTING)
    public void onMidAdEnd(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27303")) {
            $ipChange.ipc$dispatch("27303", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1007, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onVideoQualityChangeSuccess(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27318")) {
            $ipChange.ipc$dispatch("27318", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1018, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_smooth_change_fail", priority = 1, threadMode = ThreadMode.POSTING)
    public void onVideoQualityChangeFailed(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27315")) {
            $ipChange.ipc$dispatch("27315", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1019, 0, 0, null);
        }
    }

    /**
     * Both the post-roll and the VIP post-roll start events map to code 1023, and their end events
     * to 1024 below.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_after_ad_play_start", "kubus://player/notification/on_post_vipad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void postAdStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27332")) {
            $ipChange.ipc$dispatch("27332", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) mOnInfoListener.onInfo(1023, 0, 0, null);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_after_ad_play_end", "kubus://player/notification/on_post_vipad_play_end"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void postAdEnd(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27326")) {
            $ipChange.ipc$dispatch("27326", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) mOnInfoListener.onInfo(1024, 0, 0, null);
    }

    /**
     * Asks the bus synchronously for the current ad state. If the state is POST the error goes out
     * as 1026, any other state sends 1028, and a non-200 response sends nothing. Exceptions are
     * swallowed, and the request is always released in finally.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27282")) {
            $ipChange.ipc$dispatch("27282", new Object[]{this, event});
            return;
        }
        // The data map must hold Integer values under what and extra, since both are unboxed.
        int what = (Integer) ((Map) event.data).get("what");
        int extra = (Integer) ((Map) event.data).get("extra");
        Event request = new Event("kubus://player/request/get_ad_state");
        try {
            Response response = mPlayerContext.getEventBus().request(request);
            if (response.code == 200) {
                AdState adState = (AdState) response.body;
                if (adState == AdState.POST) {
                    mOnInfoListener.onInfo(1026, what, extra, null);
                } else {
                    mOnInfoListener.onInfo(1028, what, extra, null);
                }
            }
        } catch (Exception e) {
        } finally {
            mPlayerContext.getEventBus().release(request);
        }
    }

    /**
     * Uses the same synchronous ad-state query as onError. A PREAD state sends the count as 1021
     * and a POST state sends it as 1025; other states send nothing. This 1025 is a listener code,
     * separate from the player info code 1025 handled in initPlayer.
     */
    @Subscribe(eventType = "kubus://player/notification/on_ad_count_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCountUpdate(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27276")) {
            $ipChange.ipc$dispatch("27276", new Object[]{this, event});
            return;
        }
        Integer adCount = (Integer) ((Map) event.data).get("count");
        Event request = new Event("kubus://player/request/get_ad_state");
        try {
            Response response = mPlayerContext.getEventBus().request(request);
            if (response.code == 200) {
                AdState adState = (AdState) response.body;
                if (adState == AdState.PREAD) {
                    mOnInfoListener.onInfo(1021, adCount, 0, null);
                }
                if (adState == AdState.POST) {
                    mOnInfoListener.onInfo(1025, adCount, 0, null);
                }
            }
        } catch (Exception e) {
        } finally {
            mPlayerContext.getEventBus().release(request);
        }
    }


    public void setVolume(float rightVolume) {
        if (AndroidInstantRuntime.support($ipChange, "27368")) {
            $ipChange.ipc$dispatch("27368", new Object[]{this, new Float(rightVolume)});
            return;
        }
        if (mPlayer != null) {
            mPlayer.setVolume(rightVolume);
        }
    }

    /**
     * Returns -1 when there is no player.
     */
    public float getVolume() {
        if (AndroidInstantRuntime.support($ipChange, "27250")) {
            return (Float) $ipChange.ipc$dispatch("27250", new Object[]{this});
        }
        if (mPlayer != null) {
            return mPlayer.getVolume();
        }
        return -1;
    }

    public int screenShotOneFrame(AssetManager am, String str, int width, int height, int time, String path, int retryTime, int outWidth, int outHeight, int degree) {
        if (AndroidInstantRuntime.support($ipChange, "27335")) {
            return ((Integer) $ipChange.ipc$dispatch("27335", new Object[]{this, am, str, new Integer(width), new Integer(height), new Integer(time), path, new Integer(retryTime), new Integer(outWidth), new Integer(outHeight), new Integer(degree)})).intValue();
        }
        if (mPlayer != null) {
            // All ten arguments go to the player unchanged. The method returns -1 without a
            // player.
            return mPlayer.screenShotOneFrame(am, str, width, height, time, path, retryTime, outWidth, outHeight, degree);
        }
        return -1;
    }

    /*
     * 是否全景显示
     * */
    public boolean isPanorama() {
        if (AndroidInstantRuntime.support($ipChange, "27262")) {
            return (Boolean) $ipChange.ipc$dispatch("27262", new Object[]{this});
        }
        // Needs both a player and its current PlayVideoInfo, and returns false otherwise.
        if (mPlayer != null && mPlayer.getPlayVideoInfo() != null) {
            return mPlayer.getPlayVideoInfo().isPanorama();
        }
        return false;
    }

    /*
    * 点击跳过按钮
    * */
    @Subscribe(eventType = "kubus://advertisement/notification/ad_skip_click", priority = 1, threadMode = ThreadMode.POSTING)
    public void onClickSkip(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27267")) {
            $ipChange.ipc$dispatch("27267", new Object[]{this, event});
            return;
        }
        // The skip URL from the event data is passed as the listener's object argument with code
        // 1029.
        String url = (String) event.data;
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1029, 0, 0, url);
        }
    }

    /**
     * Unlike onError, this handler skips the ad-state query and always sends 1028 with what and
     * extra.
     */
    @Subscribe(eventType = "kubus://player/notification/on_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onErrorWithParams(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27285")) {
            $ipChange.ipc$dispatch("27285", new Object[]{this, event});
            return;
        }
        int what = (Integer) ((Map) event.data).get("what");
        int extra = (Integer) ((Map) event.data).get("extra");
        mOnInfoListener.onInfo(1028, what, extra, null);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCompletion(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27270")) {
            $ipChange.ipc$dispatch("27270", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1030, 0, 0, null);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "27310")) {
            $ipChange.ipc$dispatch("27310", new Object[]{this, event});
            return;
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(1031, 0, 0, null);
        }
    }


    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "27227")) {
            $ipChange.ipc$dispatch("27227", new Object[]{this});
            return;
        }
        // Posts the activity-destroy event first so the plugins can react. It then cancels the
        // pending timeout and releases and destroys the player. Nothing happens if initPlayer
        // never ran.
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().post(new Event("kubus://activity/notification/on_activity_destroy"));
            LogUtils2.d(TAG, "destroy" + " player=" + mPlayer);
            mHandler.removeCallbacksAndMessages(null);
            mPlayer.release();
            mPlayer.destroy();
        }
    }

    /**
     * URL of the multiview switch in progress. It is copied into the video info only when the
     * player confirms success.
     */
    private String multiViewUrl;

    public void changeMultiView(String url) {
        if (AndroidInstantRuntime.support($ipChange, "27221")) {
            $ipChange.ipc$dispatch("27221", new Object[]{this, url});
            return;
        }
        // Reloads the timeout from remote config, using "68000" as the default. If parsing fails,
        // the previous value of mChangeMultiviewTimout is kept.
        try {
            String sDefault = "68000";
            String str = OrangeConfig.getInstance().getConfig("youku_player_config", "live_multiview_timeout", sDefault);
            mChangeMultiviewTimout = Integer.parseInt(str);
        } catch (Exception e) {
            LogUtils2.d(TAG, "get mChangeMultiviewTimout exception");
        }
        if (mPlayer != null) {
            // The flag is set and any earlier timeout is cancelled before the new request, so only
            // the latest switch can time out.
            mIsChangeMultiviewTimeOut = true;
            mHandler.removeCallbacksAndMessages(null);
            PlayerLog2.playLog("changeMultiView url=" + url);
            mPlayer.setPlaybackParam(686, url);
            multiViewUrl = url;
            // If no 1025 info arrives within the timeout, for example 68000 ms at the default, the
            // task reports 1033 with -1000. It then drives the player's own error path with what
            // 1006 and arg1 49001.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "27209")) {
                        $ipChange.ipc$dispatch("27209", new Object[]{this});
                        return;
                    }
                    if (mIsChangeMultiviewTimeOut) {
                        mOnInfoListener.onInfo(1033, ERROR_TIMEOUT_MULTIVIEW, 0, null);
                        PlayerLog2.playLog("Live change multiview timeout.");
                        Message message = new Message();
                        message.what = 1006;
                        message.arg1 = 49001;
                        ((PlayerImpl) mPlayer).onError(null, message);
                    }
                }
            }, mChangeMultiviewTimout);
        }
    }

    public void updatePoliticsAdPlugin(boolean isVip) {
        if (AndroidInstantRuntime.support($ipChange, "27378")) {
            $ipChange.ipc$dispatch("27378", new Object[]{this, new Boolean(isVip)});
            return;
        }
        if (mPlayerContext != null) {
            // Hands the plugin manager and the VIP flag to AdUtil. Nothing happens before
            // initPlayer.
            AdUtil.updatePolitics(mPlayerContext.getPluginManager(), isVip);
        }
    }

    private void playPostAd(String adInfo, int adShowInfoIndex) {
        if (AndroidInstantRuntime.support($ipChange, "27322")) {
            $ipChange.ipc$dispatch("27322", new Object[]{this, adInfo, new Integer(adShowInfoIndex)});
            return;
        }
    }

    public void showPauseAd() {
        if (AndroidInstantRuntime.support($ipChange, "27371")) {
            $ipChange.ipc$dispatch("27371", new Object[]{this});
            return;
        }
    }
}
