/*
 * Halves the player's read and background volumes while the TTS service is playing, then restores
 * them. A callback is registered with that service in the constructor and removed when the
 * activity is destroyed. The saved volumes and the ducked flag are shared by the callback's two
 * methods, so playOver only restores what playStart lowered. It also plays the page-turn sound
 * whenever a turn action is detected on the player's event bus.
 */
package com.yc.buss.picturebook.player.plugins.volumeduck;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.ISound;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.plugin.AbsPlugin;

/**
 * 音量控制插件，TTS播放时将朗读和背景音量减半，播放结束后恢复。
 */
public class TtsVolumeDuckPlugin extends AbsPlugin {

    private IPlayer player;
    /**
     * Volumes as they were just before ducking; playOver writes them back.
     */
    private float savedReadVolume;
    private float savedBgVolume;
    private boolean ducked;

    private AudioPlayerCallback audioPlayerCallback = new AudioPlayerCallback() {
        @Override
        public void playStart() {
            int state = player.getState();
            // 4: paused, 3: playing
            if (state == 4 || state == 3) {
                savedReadVolume = player.getReadVolume();
                savedBgVolume = player.getBgVolume();
                // For example, read 0.8 and background 0.4 become 0.4 and 0.2, while 0.8 and 0.4
                // are kept for restoring.
                player.setReadVolume(savedReadVolume * 0.5f);
                player.setBgVolume(savedBgVolume * 0.5f);
                ducked = true;
            }
        }

        @Override
        public void playOver() {
            int state = player.getState();
            // Volumes are restored only if playStart saved them and while the player is playing or
            // paused. In any other case they are left as they are.
            if (ducked && (state == 4 || state == 3)) {
                player.setReadVolume(savedReadVolume);
                player.setBgVolume(savedBgVolume);
                ducked = false;
            }
        }
    };


    public TtsVolumeDuckPlugin(PbPlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        mAttachToParent = true;
        player = playerContext.getPlayer();
        // Registered at construction rather than in onCreate, so TTS callbacks can arrive before
        // the bus registration.
        ServiceManager.getService(IPlayTTSService.class).addAudioPlayerCallback(audioPlayerCallback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerContext.getEventBus().register(this);
    }


    @Subscribe(eventType = "kubus://pb_player/notification/on_turn_page_action_detected")
    public void onTurnPageActionDetected(Event event) {
        ServiceManager.getService(ISound.class).playTurnPage();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy")
    public void onActivityDestroy(Event event) {
        // Removes both the bus subscription and the TTS callback, so neither keeps delivering to
        // this plugin after the activity ends.
        mPlayerContext.getEventBus().unregister(this);
        ServiceManager.getService(IPlayTTSService.class).removeAudioPlayerCallback(audioPlayerCallback);
    }

}
