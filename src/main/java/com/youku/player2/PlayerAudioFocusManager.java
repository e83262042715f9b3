/*
 * Requests and releases Android audio focus for the player, driven by events on the player's event
 * bus. Player start, real video start and ad start trigger a request unless the player mode is 4,
 * and player destroy releases focus. requestAudioFocus builds one AudioFocusProcessor lazily; its
 * listener pauses playback on a transient loss and restarts it when focus returns. focusRequested
 * prevents repeated requests until a loss or a stop clears it. audioFocusLost marks pauses caused
 * by focus loss so that only those are resumed, and activityPaused, set by activity pause and
 * resume events, blocks that resume unless isLockPlaying holds.
 */
package com.youku.player2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.PlayerConstants;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.audio.AudioFocusProcessor;
import com.youku.playerservice.Player;
import com.youku.prefs.VideoQualityPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责 焦点 的请求和销毁，当播放进入到前台以及退出时
 */
public class PlayerAudioFocusManager {
    /**
     * Checked at the top of every method; when AndroidInstantRuntime reports support for the
     * method's key, the call goes through $ipChange and the local body is skipped.
     */
    private transient static IpChange $ipChange;
    private PlayerContext mPlayerContext;
    private Player mPlayer;
    private Context mContext;
    private AudioFocusProcessor audioFocusHelper;
    private Handler mHandler;
    /**
     * Set only when a transient loss actually paused playback; AUDIOFOCUS_GAIN resumes only while
     * it is true, and a successful focus request resets it to false.
     */
    private boolean audioFocusLost = false;
    /**
     * Keeps focus from being requested twice; AUDIOFOCUS_LOSS and stopAudioFocus clear it, so the
     * next start event requests focus again.
     */
    private boolean focusRequested = false;
    /**
     * Mirrors the host activity's pause state from bus events; while it is true, regained focus
     * resumes playback only when isLockPlaying returns true.
     */
    private boolean activityPaused = false;

    private static String TAG = "PlayerAudioFocusManager";


    public PlayerAudioFocusManager(PlayerContext playerContext) {
        this.mPlayerContext = playerContext;
        mPlayer = playerContext.getPlayer();
        mContext = playerContext.getContext();
        // Bound to the main looper so that pausePlayer can move a pause onto the main thread when
        // the focus callback arrives on another thread.
        mHandler = new Handler(Looper.getMainLooper());

        mPlayerContext.getEventBus().register(this);
    }

    public void requestAudioFocus() {
        if (AndroidInstantRuntime.support($ipChange, "23929")) {
            $ipChange.ipc$dispatch("23929", new Object[]{this});
            return;
        }
        LogUtils2.d(PlayerConstants.TAG_PLAYER, TAG + " requestAudioFocus");
        PlayerLog2.playLog(TAG + " requestAudioFocus");

        // Returns without touching focus when the play info has legacyFlagC set or the stored
        // quality is 9; no helper is built, and focusRequested keeps its value.
        if (mPlayer.getPlayVideoInfo() != null && mPlayer.getPlayVideoInfo().legacyFlagC) {
            return;
        }
        if (VideoQualityPrefs.getVideoQuality() == 9) {
            return;
        }
        // The processor and its listener are created once and reused across requests until
        // stopAudioFocus discards them.
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusProcessor(new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (AndroidInstantRuntime.support($ipChange, "23912")) {
                        $ipChange.ipc$dispatch("23912", new Object[]{this, new Integer(focusChange)});
                        return;
                    }
                    PlayerLog2.playLog(TAG + ":focusChange:" + focusChange + " / mIsAudioFocusLoss :"
                            + audioFocusLost);
                    switch (focusChange) {
                        // A permanent loss does not pause playback here; it only clears
                        // focusRequested so that a later start event asks for focus again.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            focusRequested = false;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Pauses only when playing and not in state 4, and only then sets
                            // audioFocusLost, so a pause the user made is never resumed
                            // automatically on gain.
                            if (mPlayer.isPlaying() && mPlayer.getCurrentState() != 4) {
                                PlayerLog2.playLog(TAG
                                        + ":AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, pauseWithoutAd");
                                audioFocusLost = true;
                                pausePlayer();
                                postResumePlayChange(true);
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost focus for a short time, but it's ok to keep playing
                            // at an attenuated level
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // Regained focus, resume playback
                            if (audioFocusLost && !mPlayer.isPlaying() && ((mPlayer
                                    .getCurrentState() != 12 && !activityPaused)
                                    || isLockPlaying())) {
                                // Example: a call interrupts playback, so the transient loss sets
                                // audioFocusLost and pauses. On gain, with the activity in front
                                // and the state not 12, the flag is cleared, a resume-change event
                                // with false is posted, and start() is called. With the activity
                                // paused, playback resumes only if isLockPlaying is true.
                                audioFocusLost = false;
                                postResumePlayChange(false);
                                mPlayer.start();
                            }
                            break;
                    }
                }
            });
        }

        // Needs a context; marking focusRequested here means that several start events in a row,
        // such as ad start followed by real video start, request focus only once.
        if (mContext != null && !focusRequested) {
            audioFocusHelper.start(mContext);
            audioFocusLost = false;
            focusRequested = true;
        }
    }

    /**
     * True when the sticky lock-play response event carries true or the current video is
     * audio-only; either one lets regained focus resume playback even when state 12 or a paused
     * activity would block it.
     */
    private boolean isLockPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "23917")) {
            return (Boolean) $ipChange.ipc$dispatch("23917", new Object[]{this});
        }
        boolean lockFlag = false;
        Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://audio/request/response_lock_play_change");
        // A missing sticky event counts as not locked; the event's data is read as a Boolean.
        if (event != null && (Boolean) event.data) {
            lockFlag = true;
        }
        boolean isAudioOnly = false;
        if (mPlayer != null && mPlayer.getVideoInfo() != null) {
            isAudioOnly = mPlayer.getVideoInfo().isAudioOnly();
        }
        return lockFlag || isAudioOnly;
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_pause"}, priority=1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "23922")) {
            $ipChange.ipc$dispatch("23922", new Object[]{this, event});
            return;
        }
        activityPaused = true;
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_resume"}, priority=1, threadMode = ThreadMode.POSTING)
    public void onActivityResume(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "23924")) {
            $ipChange.ipc$dispatch("23924", new Object[]{this, event});
            return;
        }
        activityPaused = false;
    }

    public void stopAudioFocus() {
        if (AndroidInstantRuntime.support($ipChange, "23934")) {
            $ipChange.ipc$dispatch("23934", new Object[]{this});
            return;
        }
        LogUtils2.d(PlayerConstants.TAG_PLAYER, TAG + " stopAudioFocus");
        PlayerLog2.playLog(TAG + " stopAudioFocus");
        // Mirrors requestAudioFocus, which never requests focus at quality 9, unless a helper
        // was built earlier at another quality.
        if (VideoQualityPrefs.getVideoQuality() == 9 && audioFocusHelper == null) {
            return;
        }
        // Releasing focus drops the helper and clears focusRequested, so the next
        // requestAudioFocus builds a new listener and requests focus again.
        if (audioFocusHelper != null && mContext != null) {
            audioFocusHelper.stop(mContext);
            audioFocusHelper = null;
            focusRequested = false;
        }
    }

    private void pausePlayer() {
        if (AndroidInstantRuntime.support($ipChange, "23928")) {
            $ipChange.ipc$dispatch("23928", new Object[]{this});
            return;
        }
        // Posting at the front of the main queue runs the pause before other pending main-thread
        // work; the posted runnable checks mPlayer again but not isPlaying.
        if (mPlayer != null && mPlayer.isPlaying()) {
            // pause directly on the main thread, otherwise post to it
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mPlayer.pause();
            } else {
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "23914")) {
                            $ipChange.ipc$dispatch("23914", new Object[]{this});
                            return;
                        }
                        if (mPlayer != null) {
                            mPlayer.pause();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a request event whose map holds the flag under "value": true when a focus loss paused
     * playback, false just before playback restarts on gain.
     */
    private void postResumePlayChange(boolean change) {
        if (AndroidInstantRuntime.support($ipChange, "23931")) {
            $ipChange.ipc$dispatch("23931", new Object[]{this, new Boolean(change)});
            return;
        }
        Event event = new Event("kubus://player/request/request_player_resume_play_change");
        Map map = new HashMap();
        map.put("value", change);
        event.data = map;
        mPlayerContext.getEventBus().post(event);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start",
            "kubus://player/notification/on_player_start", "kubus://player/notification/on_player_destroy",
            "kubus://player/notification/on_ad_play_start"}, priority=1, threadMode = ThreadMode.POSTING)
    public void onPlayerEvent(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "23926")) {
            $ipChange.ipc$dispatch("23926", new Object[]{this, event});
            return;
        }
        switch (event.type) {
            case "kubus://player/notification/on_real_video_start":
            case "kubus://player/notification/on_player_start":
            case "kubus://player/notification/on_ad_play_start":
                // Start-type events request focus except in player mode 4; destroy releases focus
                // in every mode.
                if(mPlayer.getPlayerConfig().getPlayerMode() != 4){
                    requestAudioFocus();
                }
                break;
            case "kubus://player/notification/on_player_destroy":
                stopAudioFocus();
                break;
        }
    }
}
