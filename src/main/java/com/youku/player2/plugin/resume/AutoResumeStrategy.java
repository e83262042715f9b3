/*
 * Decides whether playback pauses when the host activity pauses and whether it restarts on return,
 * driven by event-bus callbacks plus window-focus changes. On pause it records needResume and
 * needPlayVideo from either the video info or the raw player state, then pauses or stops the
 * player. On resume and on focus gain, continuePlay restarts playback only when three things hold:
 * not paused, focused and needResume. While paused, intercept parks an incoming chain so
 * onActivityResume can proceed with it instead of resuming.
 */
package com.youku.player2.plugin.resume;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.WindowFocusChangeListener;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player.util.PlayerLog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.plugin.baseplayer.PlayerHistoryManager;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.util.EventBusHelper;
import com.youku.player2.util.PlayerTypeUtil;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerEvents;

import java.util.Map;

public class AutoResumeStrategy implements WindowFocusChangeListener, IAutoResumeStrategy {
    private static transient IpChange $ipChange;
    /**
     * Starts false, so nothing resumes until a focus-gain callback has arrived.
     */
    private boolean hasWindowFocus;
    private boolean is3gTipPending;
    /**
     * Set from shouldPause on pause and cleared on resume; both continuePlay and intercept read
     * it.
     */
    private boolean isOnPause;
    /**
     * When true, continuePlay restarts through playVideo with the stored play info instead of
     * start; it is set on paths where the player was stopped rather than paused.
     */
    private boolean needPlayVideo;
    /**
     * One-shot flag: continuePlay clears it after restarting, so repeated resume or focus
     * callbacks do not restart twice.
     */
    private boolean needResume;
    private final PlayerContext mPlayerContext;
    private final Player mPlayer;
    /**
     * Holds at most one deferred chain; a later intercept while paused replaces it.
     */
    private Chain pendingChain;

    public AutoResumeStrategy(PlayerContext playerContext) {
        this.mPlayerContext = playerContext;
        this.mPlayer = this.mPlayerContext.getPlayer();
        // Registration happens at once on construction; onPlayerDestroy is the matching
        // unregister.
        this.mPlayerContext.getEventBus().register(this);
    }

    @Override // com.youku.player2.plugin.resume.IAutoResumeStrategy
    public boolean needResume() {
        IpChange ipChange = $ipChange;
        // When a patch dispatcher supports this method id, the call is forwarded to it and the
        // body below is skipped; every method here starts with this same check.
        if (AndroidInstantRuntime.support(ipChange, "29989")) {
            return ((Boolean) ipChange.ipc$dispatch("29989", new Object[]{this})).booleanValue();
        }
        return this.needResume;
    }

    @Override // com.youku.player2.plugin.resume.IAutoResumeStrategy
    public void setNeedResume(boolean needResume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29998")) {
            ipChange.ipc$dispatch("29998", new Object[]{this, Boolean.valueOf(needResume)});
            return;
        }
        this.needResume = needResume;
    }

    @Subscribe(eventType = {"kubus://player/request/request_player_resume_play_change"})
    public void setNeedResume(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30000")) {
            ipChange.ipc$dispatch("30000", new Object[]{this, event});
            return;
        }
        // A null map leaves needResume unchanged, while a map without a "value" entry sets it to
        // false.
        Map map = (Map) event.data;
        if (map != null) {
            Boolean bool = (Boolean) map.get("value");
            this.needResume = bool != null && bool.booleanValue();
        }
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_resume"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityResume(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29991")) {
            ipChange.ipc$dispatch("29991", new Object[]{this, event});
            return;
        }
        this.isOnPause = false;
        // A chain parked by intercept takes the place of the normal resume, so continuePlay is not
        // called on this path.
        if (this.pendingChain != null) {
            this.pendingChain.proceed();
            this.pendingChain = null;
        } else if (!isLockPlaying()) {
            // In state 12 a background_resume event goes out before playback restarts.
            if (this.mPlayer.getCurrentState() == 12) {
                this.mPlayerContext.getEventBus().post(new Event("kubus://player/notification/background_resume"));
            }
            continuePlay();
        } else {
            // Lock or audio-only playback was not taken down on pause, so any pending resume is
            // dropped.
            this.needResume = false;
        }
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_pause"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29990")) {
            ipChange.ipc$dispatch("29990", new Object[]{this, event});
            return;
        }
        // shouldPause is true only when lock play, audio-only, picture-in-picture and open background play
        // are all off.
        boolean shouldPause = !isLockPlaying() && !isInPictureInPictureMode();
        if (EventBusHelper.requestBooleanByName(this.mPlayerContext, "kubus://player/response/is_open_background_play") && !isInPictureInPictureMode()) {
            shouldPause = false;
        }
        // isOnPause mirrors shouldPause, so intercept defers chains only when playback was actually taken
        // down.
        this.isOnPause = shouldPause;
        // The video-info path is used only when info exists and the config switch is on; otherwise
        // the raw player state decides.
        OPVideoInfo opVideoInfo = PlayerHelper.getOpVideoInfo(this.mPlayerContext);
        if (opVideoInfo == null || !PlayerOrangeConfig.isAxpPauseEventEnabled()) {
            handlePausedState(shouldPause);
        } else {
            handlePauseEvent(opVideoInfo, shouldPause);
        }
    }

    private void handlePauseEvent(OPVideoInfo oPVideoInfo, boolean shouldPause) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29982")) {
            ipChange.ipc$dispatch("29982", new Object[]{this, oPVideoInfo, Boolean.valueOf(shouldPause)});
            return;
        }
        // Playing at pause time means resume later; if not, and the idle check is enabled, a state
        // that isTypeZero accepts also counts.
        this.needResume = oPVideoInfo.isPlaying();
        if (!this.needResume && PlayerOrangeConfig.isAutoresumeCheckIdleEnabled() && this.mPlayer != null) {
            int currentState = this.mPlayer.getCurrentState();
            this.needResume = PlayerTypeUtil.isTypeZero(currentState);
            Log.e("AutoResumeStrategy", "handlePauseEvent: currentPlayerState = " + currentState);
        }
        // needResume is recorded above even when shouldPause is false and playback is left running.
        if (shouldPause) {
            // Already paused: there is nothing to undo, and needPlayVideo keeps its earlier value.
            if (oPVideoInfo.isPause()) {
                return;
            }
            if (oPVideoInfo.isPlaying()) {
                // A playing video is only paused, so resume can use start.
                this.needPlayVideo = false;
                PlayerEvents.postEvent(this.mPlayerContext, "kubus://player/request/pause");
                return;
            }
            // Neither paused nor playing: the player is stopped, and needPlayVideo makes
            // continuePlay restart it through playVideo.
            this.needPlayVideo = true;
            this.mPlayer.stop();
        }
    }

    private void handlePausedState(boolean shouldPause) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29979")) {
            ipChange.ipc$dispatch("29979", new Object[]{this, Boolean.valueOf(shouldPause)});
            return;
        }
        int currentState = this.mPlayer.getCurrentState();
        // Example: state 6 sets needResume, clears needPlayVideo, saves history and, with
        // shouldPause true, background-pauses; a later continuePlay then calls start.
        if (currentState == 8 || currentState == 5 || currentState == 6 || currentState == 4 || currentState == 7 || currentState == 15) {
            this.needResume = true;
        }
        // State 1 is stopped below rather than paused, so resume must replay through playVideo.
        if (currentState == 1) {
            this.needResume = true;
            this.needPlayVideo = true;
            PlayerLog.d("AutoResumeStrategy", "onPause STATE_VIDEO_INFO_GETTING");
        } else {
            this.needPlayVideo = false;
        }
        // State 9 never resumes and is skipped by the pause and stop steps.
        if (currentState == 9) {
            this.needResume = false;
        }
        // History is saved at the current progress for states 6 and 9 whether or not playback
        // pauses.
        if (currentState == 6 || currentState == 9) {
            Player player = this.mPlayer;
            if (player instanceof PlayerImpl) {
                PlayerHistoryManager playerHistoryManager = ((PlayerImpl) player).getBasePlayerPlugin();
                if (playerHistoryManager != null) {
                    playerHistoryManager.savePlayHistoryAt(this.mPlayer.getInfoProxy().getProgress());
                }
            }
        }
        // Without shouldPause only the flags and history change.
        if (!shouldPause) {
            return;
        }
        if (currentState == 9) {
            return;
        }
        this.mPlayer.getPlayerTrack().onAction("backstage", new Bundle());
        // The other states, for example 1 or 4, fall through to stop instead of background pause.
        if (currentState == 5 || currentState == 6 || currentState == 7 || currentState == 15 || currentState == 8) {
            this.mPlayer.backgroundPause();
            this.mPlayerContext.getEventBus().post(new Event("kubus://player/notification/background_pause"));
            return;
        }
        this.mPlayer.stop();
    }

    @Subscribe(eventType = {"kubus://flow/notification/play_3g_tip_pending", "kubus://flow/request/play_3g_tip_continue_play"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onFreeFlowEvent(Event event) {
        char c;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29993")) {
            ipChange.ipc$dispatch("29993", new Object[]{this, event});
            return;
        }
        String eventType = event.type;
        // The hashCode switch with an equals check maps the pending type to 0 and continue-play to
        // 1; any other type gives 65535 and changes nothing.
        switch (eventType.hashCode()) {
            case -1396691380:
                if (eventType.equals("kubus://flow/notification/play_3g_tip_pending")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1652008523:
                if (eventType.equals("kubus://flow/request/play_3g_tip_continue_play")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Pending sets is3gTipPending, which stops continuePlay from forcing needResume on an ad
        // pause; continue-play clears it.
        if (c != 0) {
            if (c == 1) {
                this.is3gTipPending = false;
                return;
            }
            return;
        }
        this.is3gTipPending = true;
    }

    private boolean isInPictureInPictureMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29986")) {
            return ((Boolean) ipChange.ipc$dispatch("29986", new Object[]{this})).booleanValue();
        }
        // isInPictureInPictureMode exists only from API 26, so older devices report false.
        if (Build.VERSION.SDK_INT >= 26) {
            return this.mPlayerContext.getActivity().isInPictureInPictureMode();
        }
        return false;
    }

    private boolean isLockPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29987")) {
            return ((Boolean) ipChange.ipc$dispatch("29987", new Object[]{this})).booleanValue();
        }
        // Lock state comes from the last sticky event's Boolean data; with no sticky event, lock
        // play is off.
        Event stickyEvent = this.mPlayerContext.getEventBus().getStickyEvent("kubus://audio/request/response_lock_play_change");
        boolean lockPlaying = stickyEvent != null && ((Boolean) stickyEvent.data).booleanValue();
        // Audio-only video counts the same as lock play.
        boolean audioOnly = this.mPlayer != null && this.mPlayer.getVideoInfo() != null && this.mPlayer.getVideoInfo().isAudioOnly();
        if (lockPlaying || audioOnly) {
            return true;
        }
        return false;
    }

    @Override // com.youku.oneplayer.api.WindowFocusChangeListener
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29995")) {
            ipChange.ipc$dispatch("29995", new Object[]{this, Boolean.valueOf(hasWindowFocus)});
            return;
        }
        // Focus loss only records the flag; playback is not paused here.
        this.hasWindowFocus = hasWindowFocus;
        if (this.hasWindowFocus) {
            continuePlay();
        }
    }

    private void continuePlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29977")) {
            ipChange.ipc$dispatch("29977", new Object[]{this});
            return;
        }
        // When the config switch is on and a sale item is selected, nothing resumes and the flags
        // stay as they are.
        if (!PlayerOrangeConfig.isNotPlayOnActivePageShowEnabled() || !isSaleItemSelected()) {
            OPVideoInfo opVideoInfo = PlayerHelper.getOpVideoInfo(this.mPlayerContext);
            // An ad pause requests a resume unless a 3G tip is pending.
            if (opVideoInfo != null && PlayerOrangeConfig.isAxpPauseEventEnabled() && !this.is3gTipPending && opVideoInfo.isAdPaused()) {
                this.needResume = true;
            }
            // All three must hold, so whichever of activity resume and focus gain comes last does
            // the restart.
            if (!this.isOnPause && this.hasWindowFocus && this.needResume) {
                if (this.needPlayVideo) {
                    PlayerLog.d("AutoResumeStrategy", "continuePlay call playvideo()");
                    Player player = this.mPlayer;
                    player.playVideo(player.getPlayVideoInfo());
                } else {
                    this.mPlayer.start();
                }
                // Cleared so the second of those two callbacks does not restart playback again.
                this.needResume = false;
            }
        }
    }

    private boolean isSaleItemSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29984")) {
            return ((Boolean) ipChange.ipc$dispatch("29984", new Object[]{this})).booleanValue();
        }
        return EventBusHelper.requestBooleanByName(this.mPlayerContext, "kubus://function/notification/player_activity_sale_item_selected");
    }

    @Override
    public void intercept(Chain chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29983")) {
            ipChange.ipc$dispatch("29983", new Object[]{this, chain});
            return;
        }
        // While paused the chain waits for onActivityResume; otherwise it proceeds at once.
        if (this.isOnPause) {
            this.pendingChain = chain;
        } else {
            chain.proceed();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"})
    public void onPlayerDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29994")) {
            ipChange.ipc$dispatch("29994", new Object[]{this, event});
            return;
        }
        // Undoes the constructor's registration so no further events arrive.
        this.mPlayerContext.getEventBus().unregister(this);
    }
}
