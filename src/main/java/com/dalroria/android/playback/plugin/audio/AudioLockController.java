/*
 * Switches one player between audio-only and video playback, remembers the quality to restore, and
 * watches connectivity while the host is paused. init must run first, because it supplies the
 * context, player, quality manager and status callback that the other methods read. playAudio
 * turns video rendering off, moves online videos to quality 9 and starts the audio service.
 * playVideo reverses each step and returns the saved quality. onPause registers a connectivity
 * receiver whose on3g callback hands control to the status callback; onResume, onPlayEnd and
 * destory unregister it.
 */
package com.dalroria.android.playback.plugin.audio;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IPlayerAdapter;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.VideoQualityManager;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.playerservice.Player;

public class AudioLockController {

    private NetworkReceiver networkReceiver = null;
    private Context mContext = null;
    private boolean audioOnly = false;
    private Player mPlayer;
    private PlayerContext mPlayerContext;
    /**
     * Overwritten by playAudio with the player's current quality unless that is 9, read back by
     * playVideo, and reset to 3 by clear.
     */
    public int quality = 3; // 切换到音频前的清晰度
    private VideoQualityManager qualityController;
    private boolean autoSwitch = false;
    private IPlayStatus playStatus = null;
    public boolean pendingLock = false;
    public boolean playingAudio = false;

    public void init(Activity context, PlayerContext playerContext, VideoQualityManager qualityController, IPlayStatus status) {
        Logger2.d("LockController", "init");
        mContext = context;
        playStatus = status;
        mPlayerContext = playerContext;
        mPlayer = playerContext.getPlayer();
        this.qualityController = qualityController;
    }

    /**
     * The null check keeps at most one receiver alive, so repeated onPause calls do nothing;
     * without a context the receiver is created but not registered.
     */
    protected void startNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        Logger2.d("LockController", "startNetworkreceiver");
        networkReceiver = new NetworkReceiver(new NetworkReceiver.NetworkChangeListener() {

            @Override
            public void on3g() {
                Logger2.d("LockController", "on3g");
                if (playStatus != null) {
                    playStatus.playAudioOn3g();
                    // The receiver unregisters itself before the status change is reported, so a
                    // later connectivity broadcast does not call playAudioOn3g a second time.
                    stopNetworkReceiver();
                    playStatus.onStatusChange(false);
                }
            }
        });
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        if(mContext != null) {
            mContext.registerReceiver(networkReceiver, mIntentFilter);
        }
    }

    /**
     * Clearing the field lets startNetworkReceiver build a fresh receiver next time; with no
     * context it only drops the reference.
     */
    protected void stopNetworkReceiver() {
        if (networkReceiver != null) {
            Logger2.d("LockController", "stopNetworkreceiver");
            if(mContext != null) {
                mContext.unregisterReceiver(networkReceiver);
            }
            networkReceiver = null;
        }
    }

    /**
     * Returns null until init has set the player, which makes playAudio and playVideo return
     * early.
     */
    protected YoukuVideoInfo getCurrentVideoInfo() {
        if (mPlayer != null) {
            return PlayerStateHelper.getYoukuVideoInfo(mPlayerContext);
        }
        return null;
    }

    public void clear() {
        Logger2.d("LockController", "clear");
        quality = 3;
        pendingLock = false;
        playingAudio = false;
    }

    /**
     * stopNetworkReceiver runs before mContext is nulled because unregistering needs the context;
     * stop first restores rendering and resets the fields.
     */
    public void destory() {
        Logger2.d("LockController", "destory");
        stop();
        stopNetworkReceiver();
        mContext = null;
        stopService();
    }


    public void playAudio(boolean fromUser) {
        if(getCurrentVideoInfo() == null) {
            return;
        }
        Logger2.d("LockController", "playAudio");
        playingAudio = true;
        if (null != mPlayer) {
            mPlayer.setRenderVideo(false);
        }

        // Cached videos keep their quality. For online ones the current quality, unless it is
        // already 9, is saved before switching to 9, so playVideo can restore it.
        if(!getCurrentVideoInfo().getVideoInfo().isCached()) {
            // Example: playing at quality 5 saves 5; calling playAudio again while already at 9
            // keeps 5 instead of overwriting it with 9.
            int currentQuality = mPlayer.getVideoInfo().getCurrentQuality();
            if (currentQuality != 9) {
                quality = currentQuality;
            }
            Logger2.d("LockController", "online current quality=" + quality + ", autoswitch=" + autoSwitch);
            qualityController.changeVideoQuality(9);
        }
        notifyPlayAudio();
        startService();
    }



    /**
     * Starts the audio service only when the shared player instance, its adapter and its audio
     * adapter all exist; stopService follows the same checks.
     */
    private void startService() {
        ChildVideoPlayer childVideoPlayer = PlayerInstanceManager.getVideoPlayerInstance();
        if(childVideoPlayer != null && childVideoPlayer.getPlayerAdapter() != null){
            IPlayerAdapter adapter = childVideoPlayer.getPlayerAdapter();
            if(adapter.getAudioAdapter() != null){
                adapter.getAudioAdapter().startAudioService();
            }
        }
    }

    private void stopService(){
        ChildVideoPlayer childVideoPlayer = PlayerInstanceManager.getVideoPlayerInstance();
        if(childVideoPlayer != null && childVideoPlayer.getPlayerAdapter() != null){
            IPlayerAdapter adapter = childVideoPlayer.getPlayerAdapter();
            if(adapter.getAudioAdapter() != null){
                adapter.getAudioAdapter().stopAudioService();
            }
        }
    }

    public int playVideo(boolean fromUser) {
        Logger2.d("LockController", "playVideo " + quality);
        // Runs before the early return, so rendering is re-enabled and the receiver unregistered
        // even when no video info is available; the saved quality is still returned.
        onPlayEnd(mContext);
        playingAudio = false;

        if(getCurrentVideoInfo() == null){
            return quality;
        }
        if (null != mPlayer) {
            mPlayer.setRenderVideo(true);
        }
        if(!getCurrentVideoInfo().getVideoInfo().isCached()) {
            Logger2.d("LockController", "online restore quality " + quality + ", autoswitch=" + autoSwitch);
            // With autoSwitch false the saved value comes back, e.g. saved 5 restores 5; with it
            // true the player goes to 3.
            qualityController.changeVideoQuality(autoSwitch ? 3 : quality);
        }
        stopService();
        return quality;
    }

    public void onPause() {
        Logger2.d("LockController", "onPause");
        // Connectivity is watched only between onPause and onResume.
        startNetworkReceiver();
    }

    public void onResume() {
        Logger2.d("LockController", "onResume");
        stopNetworkReceiver();
    }

    public void onPlayEnd(Context context) {
        Logger2.d("LockController", "onPlayEnd");
        if (null != mPlayer) {
            mPlayer.setRenderVideo(true);
        }
        stopNetworkReceiver();
    }

    /**
     * Unlike playVideo, this leaves quality and the audio service alone; it re-enables rendering
     * and resets the fields through clear.
     */
    public void stop(){
        Logger2.d("LockController", "stop local render");
        if (null != mPlayer) {
            mPlayer.setRenderVideo(true);
        }
        clear();
    }

    public boolean isPlaying(){
        // True from playAudio until playVideo, stop or clear; the player itself is not queried.
        return playingAudio;
    }

    public void notifyPlayAudio() {

    }
}
