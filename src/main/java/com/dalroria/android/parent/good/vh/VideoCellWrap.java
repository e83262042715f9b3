/*
 * Owns one inline video player for a ParentBabyVH cell: it creates the player lazily, places its
 * view in a container, plays a video id and tears the player down again. attachTo must come before
 * playVideo, since it calls init and registers both the play event listener and this object on the
 * shared event bus; destroy undoes those registrations and releases the player. While registered,
 * lifecycle events from the bus pause, resume or destroy the player, and the real start of
 * playback is reported back through parentVH.videoStart. voiceState is kept here so the chosen
 * mute setting carries over to each new playVideo call.
 */
package com.dalroria.android.parent.good.vh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.ChildPlayerConfig;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.plugin.resize.ResizeController;
import com.youku.player2.util.PlayerUtils3;
import com.youku.player2.view.PlayerView;
import com.youku.playerservice.PlayEventListener;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.error.PlayErrorInfo;

public class VideoCellWrap {
    private static transient IpChange $ipChange;
    private Activity activity;
    private PlayerView playerView;
    /**
     * Used only to report playback start; the listener checks it for null before calling it.
     */
    ParentBabyVH parentVH;
    /**
     * mPlayer doubles as the built flag: init builds nothing while it is non-null, and destroy
     * sets it to null so the next attachTo builds a fresh player.
     */
    private Player mPlayer;
    private PlayerContext mPlayerContext;
    private ResizeController resizePlugin;
    // 0 = muted, 1 = voice on
    int voiceState = 0;

    VideoCellWrap(Activity activity, ParentBabyVH parentVH) {
        this.activity = activity;
        this.parentVH = parentVH;
    }

    /**
     * Delivered on the main thread only while registered, that is between attachTo and destroy.
     * "refresh_data" is handled like "life_destroy", so after a refresh a new attachTo is needed
     * before anything plays again; other messages are ignored.
     */
    @Subscribe(eventType = "kubus://child/parent/event/lifecycle", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGoodParentEvent(Event event) {
        // As in every method here, a supported key forwards the call to $ipChange and skips the
        // body.
        if (AndroidInstantRuntime.support($ipChange, "29400")) {
            $ipChange.ipc$dispatch("29400", new Object[]{this, event});
        } else if ("life_destroy".equals(event.message)) {
            destroy();
        } else if ("visibleChange".equals(event.message)) {
            togglePlayPause();
        } else if ("refresh_data".equals(event.message)) {
            destroy();
        }
    }

    @SuppressLint({"WrongConstant"})
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "29398")) {
            $ipChange.ipc$dispatch("29398", new Object[]{this});
            return;
        }
        // Returning early lets repeated attachTo calls reuse the existing player and PlayerView.
        if (this.mPlayer != null) {
            return;
        }
        // A new PlayerView is made on every build, including after destroy, which clears the
        // player but keeps the old playerView reference.
        this.playerView = new PlayerView(this.activity);
        PlayerConfig playerConfig = PlayerUtils3.createPlayerConfig(this.activity).setPlayerMode(3).setCCode(AppInfo2.getCCode()).setPlayerViewType(0).setUseHardwareDecode(ChildPlayerConfig.useHardwareDecode);
        // destroy clears the context together with mPlayer, so after a destroy a new context is
        // built here.
        if (this.mPlayerContext == null) {
            this.mPlayerContext = new PlayerContext(this.activity, playerConfig);
        }
        // The player comes from the view's initialize call and is read back from the context, so
        // the context must receive it before mPlayer is assigned below.
        this.mPlayerContext.setPlayer(this.playerView.initialize(playerConfig, this.activity));
        this.mPlayerContext.setPlayerView(this.playerView);
        this.mPlayerContext.setVideoView(this.playerView.getVideoView());
        this.mPlayer = this.mPlayerContext.getPlayer();
        this.resizePlugin = new ResizeController(this.mPlayerContext, this.playerView.getVideoView());
        this.resizePlugin.setVideoCutMode(4);
    }

    protected void attachTo(FrameLayout container) {
        if (AndroidInstantRuntime.support($ipChange, "29404")) {
            $ipChange.ipc$dispatch("29404", new Object[]{this, container});
            return;
        }
        // A view can have only one parent, and Android's addView throws for a child that already
        // has one, so the view is first detached from any earlier container. On the first call
        // playerView is still null and this is skipped.
        if (!(this.playerView == null || this.playerView.getParent() == null)) {
            ((ViewGroup) this.playerView.getParent()).removeView(this.playerView);
        }
        // init runs after the detach because after a destroy it replaces playerView, and the old
        // view must already be out of its container.
        init();
        container.addView(this.playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // These two registrations are undone in destroy.
        this.mPlayer.addPlayEventListener(this.playEventListener);
        EventBusManager.getInstance().getEventBus().register(this);
    }

    protected void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "29396")) {
            $ipChange.ipc$dispatch("29396", new Object[]{this});
            return;
        }
        if (this.mPlayer != null) {
            // The listener is removed before the player is stopped, released and destroyed, and
            // the reference is then cleared so init will build a new player.
            this.mPlayer.removePlayEventListener(this.playEventListener);
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer.destroy();
            this.mPlayer = null;
        }
        if (this.mPlayerContext != null) {
            this.mPlayerContext = null;
        }
        // Runs whether or not a player existed, ending lifecycle events until the next attachTo.
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    protected void playVideo(String vid) {
        if (AndroidInstantRuntime.support($ipChange, "29401")) {
            $ipChange.ipc$dispatch("29401", new Object[]{this, vid});
        } else if (!TextUtils.isEmpty(vid)) {
            if (this.mPlayer != null) {
                this.mPlayer.stop();
            }
            PlayVideoInfo playerVideoInfo = new PlayVideoInfo(vid);
            playerVideoInfo.setVid(vid);
            // Requests trial playback at quality level 1; the current voiceState is applied just
            // before playing so a new video keeps the mute choice.
            playerVideoInfo.setTrial(true);
            playerVideoInfo.setQualityLevel(1);
            if (this.mPlayer != null) {
                this.mPlayer.enableVoice(this.voiceState);
                this.mPlayer.playVideo(playerVideoInfo);
            }
        }
    }

    protected void togglePlayPause() {
        if (AndroidInstantRuntime.support($ipChange, "29394")) {
            $ipChange.ipc$dispatch("29394", new Object[]{this});
            return;
        }
        try {
            // Acts only on the current state: a playing player pauses and any other player starts.
            // Exceptions from the player are logged under BabyVideoCellWrap instead of being
            // thrown.
            if (this.mPlayer != null && this.mPlayer.isPlaying()) {
                this.mPlayer.pause();
            } else if (this.mPlayer != null && !this.mPlayer.isPlaying()) {
                this.mPlayer.start();
            }
        } catch (Throwable e) {
            Logger2.error("BabyVideoCellWrap", e.getMessage());
        }
    }

    protected boolean hasPlayer() {
        // True only when both the player and its context exist, which holds after attachTo and
        // before destroy.
        return AndroidInstantRuntime.support($ipChange, "29399") ? ((Boolean) $ipChange.ipc$dispatch("29399", new Object[]{this})).booleanValue() : (this.mPlayer == null || this.mPlayerContext == null) ? false : true;
    }

    /**
     * Flips voiceState between 0 and 1 and returns true when voice is now on; without a player the
     * new state is only stored until the next playVideo applies it. Example: starting muted at 0,
     * one call sets 1, enables voice and returns true.
     */
    protected boolean toggleVoice() {
        if (AndroidInstantRuntime.support($ipChange, "29402")) {
            return ((Boolean) $ipChange.ipc$dispatch("29402", new Object[]{this})).booleanValue();
        }
        if (this.voiceState == 1) {
            this.voiceState = 0;
        } else {
            this.voiceState = 1;
        }
        if (this.mPlayer != null) {
            this.mPlayer.enableVoice(this.voiceState);
        }
        return this.voiceState == 1;
    }

    /**
     * Every callback here passes on to the PlayEventRelay default; the error handlers log first,
     * and the only added behaviour is the start notice to parentVH.
     */
    PlayEventListener playEventListener = new PlayEventRelay() {
        private static transient IpChange $ipChange;

        public void onError(MediaPlayer mp, int code, int extra, int errorType, Object extraObject) {
            if (AndroidInstantRuntime.support($ipChange, "29352")) {
                $ipChange.ipc$dispatch("29352", new Object[]{this, mp, Integer.valueOf(code), Integer.valueOf(extra), Integer.valueOf(errorType), extraObject});
                return;
            }
            Logger2.error("BabyVideoCellWrap.playEventListener:onError" + code + ":" + extra + ":" + errorType);
            super.onError(mp, code, extra, errorType, extraObject);
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (AndroidInstantRuntime.support($ipChange, "29357")) {
                return ((Boolean) $ipChange.ipc$dispatch("29357", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)})).booleanValue();
            }
            Logger2.error("BabyVideoCellWrap.playEventListener:onError" + what + ":" + extra);
            return super.onError(mp, what, extra);
        }

        public boolean onError(IMediaPlayer mp, Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "29358")) {
                return ((Boolean) $ipChange.ipc$dispatch("29358", new Object[]{this, mp, msg})).booleanValue();
            }
            Logger2.error("BabyVideoCellWrap.playEventListener:onError");
            return super.onError(mp, msg);
        }

        public void onStart() {
            if (AndroidInstantRuntime.support($ipChange, "29363")) {
                $ipChange.ipc$dispatch("29363", new Object[]{this});
                return;
            }
            super.onStart();
        }

        public void onRealVideoStart() {
            if (AndroidInstantRuntime.support($ipChange, "29361")) {
                $ipChange.ipc$dispatch("29361", new Object[]{this});
                return;
            }
            // parentVH.videoStart is called on the real video start, not in onStart.
            super.onRealVideoStart();
            if (VideoCellWrap.this.parentVH != null) {
                VideoCellWrap.this.parentVH.videoStart();
            }
        }

        public void onGetVideoInfoFailed(PlayErrorInfo errorInfo) {
            if (AndroidInstantRuntime.support($ipChange, "29360")) {
                $ipChange.ipc$dispatch("29360", new Object[]{this, errorInfo});
                return;
            }
            // errorInfo may be null; the description is logged only when it is present, but the
            // super call always runs.
            if (errorInfo != null) {
                Logger2.error("BabyVideoCellWrap.playEventListener:onGetVideoInfoFailed" + errorInfo.getErrorDesc() + ":" + errorInfo.getErrorInfo());
            }
            super.onGetVideoInfoFailed(errorInfo);
        }
    };
}
