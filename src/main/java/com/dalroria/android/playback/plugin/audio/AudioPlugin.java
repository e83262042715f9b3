/*
 * Runs a player plugin that switches between normal video playback and an audio-only mode, with
 * the playback state kept in lockHelper and the on-screen audio panel in audioView. Requests and
 * notifications arrive through the player's event bus. Each switch goes through switchAudio, which
 * informs lockHelper, shows or hides the panel and posts a sticky event with the new state. The
 * plugin also records the quality that was active before quality 9 was chosen, so that a replay
 * can return to a stream of that quality with the same audio language.
 */
package com.dalroria.android.playback.plugin.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.yc.foundation.util.Logger2;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.plugin.audio.ChildAudioContract;
import com.yc.module.player.plugin.audio.ChildAudioView;
import com.yc.module.player.util.ChildPlayerUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player2.VideoQualityManager;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.util.ListUtil2;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;

public class AudioPlugin extends ChildAbsPlugin implements ChildAudioContract.Presenter {

    /**
     * Source of the audio-mode state: isLockPlaying reads it, and the activity, completion and
     * pay-page handlers forward to it.
     */
    protected AudioLockController lockHelper = new AudioLockController();

    private ChildAudioContract.View audioView;

    private final Activity mActivity;
    /**
     * Stays -1 until onQualityChange sees a switch to quality 9. It then holds the quality that
     * was switched from; handleReplay reads it.
     */
    private int savedQuality = -1;

    public AudioPlugin(final PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        mActivity = playerContext.getActivity();
        initView(playerContext);
        audioView.setPresenter(this);

        mPlayerContext.getEventBus().register(this);
        mAttachToParent = true;
        lockHelper.init(mActivity, mPlayerContext, (VideoQualityManager) mPlayerContext.getServices("video_quality_manager"), new IPlayStatus() {
            @Override
            public void onStatusChange(boolean isPlaying) {
                Logger2.debug("PlayerAudioPlugin", "Lock onStatusChange " + isPlaying);
            }

            @Override
            public void playAudioOn3g() {

            }
        });
    }

    private void initView(PlayerContext playerContext) {
        // If a placeholder is registered under this plugin's name, the view is inflated into it;
        // otherwise it is created on the plugin's own layer.
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            audioView = new ChildAudioView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, R.layout.child_plugin_audio, viewPlaceholder);
        } else {
            audioView = new ChildAudioView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId, R.layout.child_plugin_audio);
        }
    }


    @Override
    protected void onScreenModeChanged(int mode) {
        // In screen mode 0, active audio playback is switched back to video.
        if (mode == 0 && isLockPlaying()) {
            switchAudio(false);
        }
    }

    @Override
    public void switchAudio(boolean switchToAudio) {
        // Both branches pass the current full-screen flag to lockHelper before the panel changes.
        // The state is posted afterwards, in either direction.
        if (!switchToAudio) {
            lockHelper.playVideo(ModeManager.isFullScreen(getPlayerContext()));
            audioView.hide();
        } else {
            lockHelper.playAudio(ModeManager.isFullScreen(getPlayerContext()));
            audioView.show();
        }
        postLockPlayChange(switchToAudio);
    }

    @Subscribe(eventType = "kubus://audio/request/change", priority = 1, threadMode = ThreadMode.POSTING)
    public void lockChange(Event event) {
        // Events with null data are ignored. The cast unboxes the data, so non-Boolean data throws
        // ClassCastException.
        if (event.data != null) {
            switchAudio((boolean) event.data);
        }
    }

    @Subscribe(eventType = "kubus://audio/request/is_playing_audio", priority = 1, threadMode = ThreadMode.POSTING)
    public void isLockPlaying(Event event) {
        // Answers the request with lockHelper's current state.
        mPlayerContext.getEventBus().response(event, isLockPlaying());

    }

    @Subscribe(eventType = "kubus://child/notification/on_show_lottie", priority = 1, threadMode = ThreadMode.MAIN)
    public void onShowLottie(Event event) {
        // The panel's rabbit is hidden while a lottie shows and restored when it hides, but only
        // in audio mode.
        if (isLockPlaying()) {
            audioView.hideRabbit();
        }
    }

    @Subscribe(eventType = "kubus://child/notification/on_hide_lottie", priority = 1, threadMode = ThreadMode.MAIN)
    public void onHideLottie(Event event) {
        if (isLockPlaying()) {
            audioView.showRabbit();
        }
    }

    @Override
    public boolean isLockPlaying() {
        return lockHelper.isPlaying();
    }


    @Subscribe(eventType = "kubus://audio/request/is_player_audio_enable", priority = 1, threadMode = ThreadMode.POSTING)
    public void isPlayerAudioEnable(Event event) {
        // With no player or video info, no response is sent.
        if(mPlayer == null || mPlayer.getVideoInfo() == null){
            return;
        }
        boolean isEnable = ChildPlayerUtil.isAudioEnabled(mPlayer.getVideoInfo());
        mPlayerContext.getEventBus().response(event, isEnable);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any player error hides the audio panel. Returning false reports the error as not handled
        // here.
        audioView.hide();
        return false;
    }

    @Override
    protected void onPlayerDestroy() {
        // Releases lockHelper's resources when the player is destroyed.
        lockHelper.destory();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityResume(Event event) {
        lockHelper.onResume();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        // Pause reaches lockHelper only when audio mode is on and the player is actually playing.
        if (!isLockPlaying() || !mPlayerContext.getPlayer().isPlaying()) {
            return;
        }
        lockHelper.onPause();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerRealVideoStart(Event event) {
        // 画质 9 为音频模式
        if (mPlayerContext.getPlayer().getVideoInfo().getCurrentQuality() == 9) {
            // Audio mode is entered only once, so a repeated start at quality 9 does not repeat
            // switchAudio.
            if (!isLockPlaying()) {
                switchAudio(true);
            }
        } else {
            // Any other quality leaves audio mode: the panel is hidden, false is posted and
            // lockHelper's state is cleared.
            audioView.hide();
            postLockPlayChange(false);
            lockHelper.clear();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_change_quality", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChange(Event event) {
        // The map's values are unboxed, so a missing key throws NullPointerException. Example: a
        // change from 2 to 9 stores 2, while a later change from 9 to 4 leaves savedQuality at 2.
        HashMap hashMap = (HashMap) event.data;
        int fromQuality = (int) hashMap.get("from_quality");
        int toQuality = (int) hashMap.get("to_quality");
        if (toQuality == 9) {
            savedQuality = fromQuality;
        }
    }

    private void postLockPlayChange(boolean isPlaying) {
        // Posted sticky so that subscribers registering later still receive the last state.
        Event event = new Event("kubus://audio/request/response_lock_play_change");
        event.data = isPlaying;
        mPlayerContext.getEventBus().postSticky(event);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCompletion(Event event) {
        // Completion in audio mode calls lockHelper.onResume.
        if (isLockPlaying()) {
            lockHelper.onResume();
        }
    }

    @Override
    public void onPayPageShow(Event event) {
        if (isLockPlaying()) {
            lockHelper.onResume();
        }
    }

    @Override
    protected void handleReplay() {
        // Only a replay while at quality 9 changes the stream. Example: savedQuality 2, streams
        // [9/zh, 2/en, 2/zh], current language zh: the first stream of quality 2 in zh is chosen.
        // If nothing matches, the current stream stays.
        if (mPlayer != null && mPlayer.getVideoInfo() != null) {
            if (mPlayer.getVideoInfo().getCurrentQuality() == 9) {
                int first = savedQuality;
                // Quality 3 is looked up as the quality the UPS told the play to start at for the
                // stream search, then set back to 3 below.
                if (first == 3) {
                    first = mPlayer.getVideoInfo().getStartClarity();
                }
                List<PlaybackStream> uli = mPlayer.getVideoInfo().getBitStreams();
                PlaybackStream currentStream = mPlayer.getVideoInfo().getCurrentBitStream();
                if (!ListUtil2.isEmpty(uli)) {
                    for (PlaybackStream temp : uli) {
                        if (temp.getQuality() == first && TextUtils.equals(temp.getAudioLang(), currentStream.getAudioLang())) {
                            mPlayer.getVideoInfo().setCurrentBitStream(temp);
                            break;
                        }
                    }
                }

                if (savedQuality == 3) {
                    mPlayer.getVideoInfo().setCurrentFormat(3);
                }
            }
        }
    }



    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed")
    public void OnScreenLockChange(Event event) {
        // Runs only when the event data is false and the audio panel is visible. It then returns
        // to video and sends a click tracking event with isAudio set to "false". Null data throws
        // on unboxing.
        if (!(boolean) event.data) {
            if (audioView != null && audioView.getView() != null && audioView.getView().getVisibility() == View.VISIBLE) {
                switchAudio(false);
                HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
                params.put("isAudio", "false");
                PlayDetailTracker.utControlClick("click_listenmodel", "click_listenmodel", params);
            }
        }

    }

    @Override
    public void trackCloseAudioPlay(boolean isFullScreen){
    }
}
