/*
 * Ties the picture-book player to system audio focus. It asks for focus on creation, on player
 * prepare, on manual page turns and on activity start, starting or resuming playback at those
 * points. It pauses and gives focus back when the activity stops or the player is released. A
 * listener built inside requestFocus pauses playback on transient loss and resumes it on regain
 * only if that loss caused the pause. The focusRequested and pausedByFocusLoss flags are shared
 * between the bus handlers and that listener. Everything except release is skipped when the
 * context asks to play without this plugin.
 */
package com.yc.buss.picturebook.player.plugins.audiofocus;

import android.media.AudioManager;
import android.util.Log;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.plugin.AbsPlugin;

import java.util.Map;

public class AudioFocusPlugin extends AbsPlugin {

    private AudioFocusHelper focusHelper;
    /**
     * True between a request that reached the helper and the next releaseFocus; keeps handlers
     * from asking twice.
     */
    private boolean focusRequested;
    /**
     * Set only when a transient loss paused playback, so a later gain resumes those pauses and not
     * ones made by the user.
     */
    private boolean pausedByFocusLoss = false;
    private IPlayer mPlayer;

    public AudioFocusPlugin(PbPlayerContext pbPlayerContext, PluginConfig2 pluginConfig) {
        super(pbPlayerContext, pluginConfig);
        mPlayer = pbPlayerContext.getPlayer();
    }

    @Subscribe(eventType = {"kubus://pb_player/notification/on_player_prepared",
            "kubus://pb_player/notification/on_turned_to_next", "kubus://pb_player/notification/on_turned_to_previous",
            "kubus://pb_player/notification/on_turned_to_page"},
            threadMode = ThreadMode.MAIN)
    public void onTurnedToPageChange(Event event) {
        // Automatic turns flagged by auto_turn_page are skipped. A prepared event also reaches
        // onPlayerPrepared, and the focusRequested check keeps the second handler from asking
        // again.
        if (isAudioFocusNeeded() && event != null && event.data instanceof Map && !Boolean.TRUE.equals(((Map<?, ?>) event.data).get("auto_turn_page"))) {
            if (!focusRequested) {
                requestFocus();
            }
            if (isPaused()) {
                mPlayer.start();
            }
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_prepared",
            threadMode = ThreadMode.MAIN)
    public void onPlayerPrepared(Event event) {
        if (isAudioFocusNeeded()) {
            if (!focusRequested) {
                requestFocus();
            }
            mPlayer.start();
        }
    }


    private boolean isAudioFocusNeeded() {
        return mPlayerContext != null && !mPlayerContext.isPlayWithoutAudioFocusPlugin();
    }

    /**
     * Unlike the other handlers, this releases focus even when the context says to play without
     * it; releaseFocus does nothing if no helper exists.
     */
    @Subscribe(eventType = "kubus://pb_player/notification/on_player_released", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        Log.e("PictureAudioFocusPlugin", "stopAudioFocus");
        releaseFocus();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_start")
    public void onActivityStart(Event event) {
        if (isAudioFocusNeeded()) {
            if (!focusRequested) {
                requestFocus();
            }
            mPlayer.start();
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_stop")
    public void onActivityStop(Event event) {
        if (isAudioFocusNeeded()) {
            // Pausing before release keeps playback from continuing after focus is given back.
            mPlayer.pause();
            releaseFocus();
        }
    }

    // state 3: playing
    private boolean isPlaying() {
        return mPlayer != null && mPlayer.getState() == 3;
    }

    // state 4: paused
    private boolean isPaused() {
        return mPlayer != null && mPlayer.getState() == 4;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handlers receive events only after this registration, so nothing before onCreate is
        // observed.
        mPlayerContext.getEventBus().register(this);
        if (isAudioFocusNeeded()) {
            requestFocus();
        }
    }

    private void requestFocus() {
        if (focusRequested) return;
        if (focusHelper == null) {
            // One listener is built per helper and reads the plugin's fields, so it always acts on
            // the current player and flags.
            focusHelper = new AudioFocusHelper(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // For example, a user who paused before a phone call stays paused when it
                        // ends, because isPlaying was false at the loss and the flag was never
                        // set.
                        if (pausedByFocusLoss && !isPlaying()) {
                            pausedByFocusLoss = false;
                            mPlayer.start();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (isPlaying()) {
                            pausedByFocusLoss = true;
                            mPlayer.pause();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // nothing to do here
                        break;
                    // A permanent loss pauses without setting the flag and drops focus, so nothing
                    // resumes automatically; focus is asked for again on the next manual turn,
                    // prepare or activity start.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (isPlaying()) {
                            mPlayer.pause();
                        }
                        releaseFocus();
                        break;
                    }
                }
            });
        }
        // Without a context, nothing is requested and focusRequested stays false, so the next
        // event tries again.
        if (mContext != null) {
            focusHelper.requestFocus(mContext);
            focusRequested = true;
            pausedByFocusLoss = false;
        }
    }

    public void releaseFocus() {
        if (focusHelper != null && mContext != null) {
            focusHelper.abandonFocus(mContext);
            focusRequested = false;
            // Dropping the helper makes the next requestFocus build a new helper and listener.
            focusHelper = null;
            pausedByFocusLoss = false;
        }
    }
}
