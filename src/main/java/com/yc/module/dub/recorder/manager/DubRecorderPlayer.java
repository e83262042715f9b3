/*
 * Wraps a SimplePlayerInstance as a small playback controller for dub recording. The constructor
 * builds the player context, places its container view inside the given FrameLayout and caches the
 * Player. The play, seek, pause and volume methods then act on that cached Player. New playback of
 * an online video or a local dub file starts only when canPlay accepts the player's current state.
 * The object also listens on the player's event bus to hide the full-screen button, and release
 * unregisters that listener and destroys the instance.
 */
package com.yc.module.dub.recorder.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.SimplePlayerInstance;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.sdk.business.play.IPlay;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;

public class DubRecorderPlayer {
    private static final String TAG = "a";
    private FrameLayout container;
    private final Activity activity;
    public PlayerInstance mPlayerInstance;
    private ViewGroup playerContainer;
    private PlayerContext mPlayerContext;
    private Player mPlayer;

    public DubRecorderPlayer(FrameLayout container, Activity activity) {
        this.container = container;
        this.activity = activity;
        initPlayer();
    }


    /**
     * On a second call the existing instance is released and rebuilt rather than replaced. The Uri
     * names a raw resource of this app's package and is passed to initPlayerContext.
     */
    public void initPlayer() {
        Logger2.debug(TAG, "method:initPlayer");
        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + "child_simple_player_plugins");
        if (null == mPlayerInstance) {
            mPlayerInstance = new SimplePlayerInstance("dub_recorder");
        } else {
            mPlayerInstance.release(false);
        }
        mPlayerInstance.initPlayerContext(activity, uri, "1");
        mPlayerContext = mPlayerInstance.playerHolder;
        mPlayerInstance.detachPlugins();
        mPlayerInstance.initData(true, null, null, false);
        //创建播放器容器用于放置播放器的view
        playerContainer = mPlayerContext.getPlayerContainerView();
        // When the video view is a SurfaceView, its surface is given a transparent pixel format
        // and set to draw as a media overlay.
        if (mPlayerContext.getVideoView() instanceof SurfaceView) {
            (( SurfaceView ) mPlayerContext.getVideoView()).getHolder().setFormat(PixelFormat.TRANSPARENT);
            (( SurfaceView ) mPlayerContext.getVideoView()).setZOrderMediaOverlay(true);
        }

        // Registration is what makes onGetFreePluginEvent receive events; release unregisters
        // through the same player context.
        mPlayerInstance.playerHolder.getEventBus().register(this);
        container.addView(playerContainer);
        // Every other method reads this cached Player. When it is null they do nothing, or return
        // false or 0.
        mPlayer = mPlayerInstance.getPlayer();
    }


    /**
     * 要在3g tip弹出后隐藏全屏的按钮
     */
    @Subscribe(eventType = {"kubus://flow/request/play_3g_tip_pengding_start"}, threadMode = ThreadMode.MAIN, priority = 0)
    public void onGetFreePluginEvent(Event event) {
        if (null != activity) {
            // The button id comes from the IPlay service. When the current layout has no such
            // view, findViewById returns null and nothing is hidden.
            View view = activity.findViewById(ServiceManager.getService(IPlay.class).getDubPluginFullScreenBtnId());
            if (null != view) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 只加一个监听，mPlayer改变以后会失效
     */
    public void addPlayListener(PlayEventRelay playEventRelay) {
        if (null != mPlayer&&playEventRelay!=null){
            mPlayer.addPlayEventListener(playEventRelay);
        }
    }


    /**
     * Returns false without playing when canPlay rejects the state. Otherwise startPosition
     * becomes the start point of a fresh PlayVideoInfo.
     */
    public boolean playFromPosition(String videoId, int startPosition) {
        if (canPlay()) {
            PlayVideoInfo playVideoInfo = createVideoInfo(videoId);
            playVideoInfo.setPoint(startPosition);
            mPlayer.playVideo(playVideoInfo);
            return  true;
        }
        return  false;
    }


    /**
     * Accepts when no video info is loaded yet, or when the current state equals 3, 11 or
     * getThresholdRatio's value. For that last check the int state is widened to double, so 17
     * matches 17.0.
     */
    private boolean canPlay(){
        if(mPlayer != null && (null == mPlayer.getVideoInfo() || mPlayer.getCurrentState() == 3 ||  mPlayer.getCurrentState() == 11 || mPlayer.getCurrentState() == getThresholdRatio())){
            return true;
        }
        return false;
    }


    /**
     * The time is first stored as the point on the current PlayVideoInfo. In states 6, 11 or 9 it
     * seeks and returns true; in any other state it calls start and returns false, so false can
     * still mean playback began.
     */
    public boolean seekToTime(int time) {
        if(mPlayer != null && mPlayer.getPlayVideoInfo() != null){
            mPlayer.getPlayVideoInfo().setPoint(time);
            if(mPlayer.getCurrentState() == 6 || mPlayer.getCurrentState() == 11 || mPlayer.getCurrentState() == 9){
                Logger2.debug(TAG, "method:seekTo,time:" + time );
                mPlayer.accSeekTo(time);
                return true;
            } else {
                Logger2.debug(TAG, "method:start,time:" + time );
                mPlayer.start();
            }
        }
        return false;
    }

    public void pausePlayback() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            Logger2.debug(TAG, "method:pause" );
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        if(mPlayer != null){
            Logger2.debug(TAG, "method:stop" );
            mPlayer.stop();
        }

    }

    public void resumePlayback() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            Logger2.debug(TAG, "method:start" );
            mPlayer.start();
        }
    }


    private PlayVideoInfo createVideoInfo(String videoId){
        return new PlayVideoInfo(videoId)
                .setStreamType(1)
                .setTrial(true)
                .setFullScreen(true)
                .setLegacyFlagB(true)
                .setPlayOrder(1)
                .setQualityLevel(1);
    }


    /**
     * Reports true whenever the player is not playing, including when stopped or never started.
     * With no player it reports false.
     */
    public boolean isPaused() {
        if (mPlayer != null) {
            return !mPlayer.isPlaying();
        }

        return false;
    }



    private double getThresholdRatio() {
        return 17.0;
    }


    /**
     * Local dub playback passes the same canPlay gate. The tag asking to skip the cellular
     * interruption is set on the info before playVideo.
     */
    public boolean playDub(String localId,String localFilePath,int startPosition){
        if(canPlay()){
            PlayVideoInfo playVideoInfo = createDubVideoInfo(localId, localFilePath);
            playVideoInfo.putTag("skipCellularInterrupt", true);
            playVideoInfo.setPoint(startPosition);
            playVideoInfo.putTag("skipCellularInterrupt", true);
            mPlayer.playVideo(playVideoInfo);
            return true;
        }
        return false;
    }

    /**
     * The local file path is passed as the URL, and the id is prefixed, so localId "42" gives
     * "dub_42".
     */
    private PlayVideoInfo createDubVideoInfo(String localId,String localFilePath){
        return new PlayVideoInfo("dub_"+localId)
                .setUrl(localFilePath)
                .setTrial(true)
                .setCache(true)
                .setOffline(true);
    }


    /**
     * enableVoice receives 0 here to mute, and unmuteVoice passes 1 to restore sound.
     */
    public void muteVoice(){
        if(mPlayer != null){
            Logger2.debug(TAG, "method:enableVoice,enable:0" );
            mPlayer.enableVoice(0);
        }
    }
    public void unmuteVoice() {
        if(mPlayer != null){
            Logger2.debug(TAG, "method:enableVoice,enable:1");
            mPlayer.enableVoice(1);
        }
    }

    /**
     * Unregisters from the event bus before destroy. It hands the passed activity, not the field, to onActivityDestroy.
     */
    public void release(Activity activity){
        if(mPlayerInstance != null){
            mPlayerInstance.getPlayerContext().getEventBus().unregister(this);
            mPlayerInstance.onActivityDestroy(activity);
        }
    }

    /**
     * Returns the point stored on the current PlayVideoInfo, which playFromPosition, playDub and
     * seekToTime set. A negative value such as -1 is clamped to 0, and 0 is also returned when
     * there is no player or info.
     */
    public int getCurrentPoint() {
        if (mPlayer != null && null != mPlayer.getPlayVideoInfo()) {
            int currentPosition = mPlayer.getPlayVideoInfo().getPoint();
            if(currentPosition < 0){
                currentPosition = 0;
            }
            return currentPosition;
        }
        return 0;
    }
}
