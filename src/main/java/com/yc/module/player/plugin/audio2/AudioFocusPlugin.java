/*
 * Holds audio focus while the player is preparing or playing and reacts to focus changes from
 * other apps. Focus is requested on the preparing and start events, and again at plugin creation
 * if playback is already running, and it is abandoned on player release. A permanent loss posts a
 * no-ad pause and gives focus up. A transient loss pauses playback and marks it for resume when
 * focus returns. focusRequested prevents duplicate requests until the focus is released.
 */
package com.yc.module.player.plugin.audio2;

import android.media.AudioManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

import java.util.HashMap;
import java.util.Map;

/**
 * 声音获取监听插件
 *
 */
public class AudioFocusPlugin extends com.yc.module.player.plugin.ChildAbsPlugin {
    private static transient /* synthetic */ IpChange $ipChange;

    private AudioFocusManager focusManager;
    private boolean focusRequested;
    /**
     * Set only by a transient loss that paused active playback; a later gain resumes playback only
     * while this is set.
     */
    private boolean resumeAfterFocusLoss = false;

    public AudioFocusPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config,false);
        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_preparing", "kubus://player/notification/on_player_start"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onPreparing(Event event) {
        requestFocusIfNeeded();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release",
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        releaseAudioFocus();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Covers a plugin created after playback has already started, when the preparing and start
        // events have already passed.
        if (mPlayer != null && mPlayer.isPlaying()) {
            requestFocusIfNeeded();
        }
    }

    private void requestFocusIfNeeded() {
        // Duplicate preparing and start events do nothing until releaseAudioFocus clears the flag.
        // Playback whose video info sets ignoreAudioFocus never requests focus; missing video info
        // counts as not ignoring.
        if (!focusRequested) {
            if (mPlayer.getPlayVideoInfo()==null || !mPlayer.getPlayVideoInfo().ignoreAudioFocus) {
                if(focusManager == null){
                    focusManager = new AudioFocusManager(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            switch (focusChange) {
                                case AudioManager.AUDIOFOCUS_GAIN:
                                    if (resumeAfterFocusLoss && !mPlayer.isPlaying()) {
                                        resumeAfterFocusLoss = false;
                                        mPlayer.start();
                                    }
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS:
                                    if (mPlayer.isPlaying()) {
                                        postPauseNoAdRequest();
                                    }
                                    // After a permanent loss the manager is dropped, so the next
                                    // preparing or start event requests focus afresh with a new
                                    // listener.
                                    releaseAudioFocus();
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                    if (mPlayer.isPlaying()) {
                                        resumeAfterFocusLoss = true;
                                        postPauseNoAdRequest();
                                        postResumePlayRequest();
                                        mPlayer.pause();
                                    }
                                    break;
                            }
                        }

                    });
                }
                // Without a context the flag stays false, so the next event retries the request.
                if(mContext != null){
                    focusManager.requestFocus(mContext);
                    focusRequested = true;
                    resumeAfterFocusLoss = false;
                }
            }
        }
    }

    private void postPauseNoAdRequest() {
        mPlayerContext.getEventBus().post(new Event("kubus://advertisement/request/pause_no_ad"));
    }

    /**
     * Calling again after a release does nothing because the manager is already null.
     */
    public void releaseAudioFocus() {
        if (focusManager != null && mContext != null) {
            focusManager.abandonFocus(mContext);
            focusRequested = false;
            focusManager = null;
        }
    }

    private void postResumePlayRequest() {
        Event pauseEvent = new Event("kubus://player/request/request_player_resume_play_change");
        Map<String, Object> data = new HashMap<>();
        data.put("value", true);
        pauseEvent.data = data;
        mPlayerContext.getEventBus().post(pauseEvent);
    }
}
