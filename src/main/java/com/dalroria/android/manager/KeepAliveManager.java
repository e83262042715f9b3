/*
 * Starts and stops AudioNotificationService based on app visibility and audio playback. The
 * singleton registers itself with AppMonitorManager when it is constructed and reads audioEnabled
 * once from OrangeConfig. When audioEnabled is false, going to the background starts the service,
 * coming to the foreground stops it, and the IAudioAdapter calls do nothing. When it is true, the
 * roles swap: only startAudioService and stopAudioService act. On either path, startService only
 * launches the service while a player is playing audio.
 */
package com.dalroria.android.manager;

import android.content.Intent;
import android.os.Build;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.AudioPlayer;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IAudioAdapter;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.dalroria.android.config.OrangeConfig;

/**
 * 保活管理类，负责启动/停止前台服务
 */
public class KeepAliveManager implements IAudioAdapter, AppMonitorManager.Callback {

    /**
     * Fixed at construction; it decides whether the visibility callbacks or the audio adapter
     * calls control the service.
     */
    private boolean audioEnabled;

    /**
     * INSTANCE is created the first time getInstance runs. JVM class initialization makes this
     * happen once, so the callback is registered a single time.
     */
    private static final class SingletonHolder {
        private static final KeepAliveManager INSTANCE = new KeepAliveManager();
    }

    public static KeepAliveManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private KeepAliveManager() {
        // Visibility callbacks only begin after the first getInstance call, because registration
        // happens here.
        AppMonitorManager.getInstance().addCallback(this);
        audioEnabled = OrangeConfig.isSpecialAudioDevice();
    }

    @Override
    public void onAppForeground() {
        Logger2.debug("AudioNotificationService onAppForeground");
        if (!audioEnabled) {
            stopService();
        }
    }

    @Override
    public void startAudioService() {
        if (audioEnabled) {
            startService();
        }
    }

    @Override
    public void stopAudioService() {
        if (audioEnabled) {
            stopService();
        }
    }

    @Override
    public void onAppBackground() {
        Logger2.error("KeepAliveManager" , "AudioNotificationService onAppBackground");
        if (!audioEnabled) {
            startService();
        }
    }

    @Override
    public void onAppUIDestroyed() {

    }


    /**
     * Does nothing unless isAudioPlaying is true. Start failures are caught and logged, so the
     * service may stay stopped without the caller knowing.
     */
    public void startService() {
        if (isAudioPlaying()) {
            // From API 26 on, this uses startForegroundService, because the platform restricts
            // plain service starts from the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //android8.0 起声音后台播放 需要开启前台服务
                try {
                    Logger2.error("KeepAliveManager" , "startService >o");
                    AppInfo2.getApplication().startForegroundService(new Intent(
                            AppInfo2.getApplication(), AudioNotificationService.class));
                } catch (Exception e) {
                    Logger2.error("KeepAliveManager" , "start service error Exception " + e.toString());
                }
            } else {
                try {
                    Logger2.error("KeepAliveManager" , "startService <o");
                    AppInfo2.getApplication().startService(new Intent(
                            AppInfo2.getApplication(), AudioNotificationService.class));
                } catch (Exception e) {
                    Logger2.error("KeepAliveManager" , "start service error Exception " + e.toString());
                }
            }
        }
    }


    /**
     * Stops the service without checking playback; stopService on a service that is not running
     * just returns false.
     */
    public void stopService() {
        try {
            AppInfo2.getApplication().stopService(new Intent(AppInfo2.getApplication(),
                    AudioNotificationService.class));
        } catch (Exception e) {
            Logger2.error("stop service error Exception " + e.toString());
        }
    }

    /**
     * A playing AudioPlayer always counts as audio. A ChildVideoPlayer is asked over its event
     * bus, and only when its context, bus and activity exist and the activity is not finishing.
     * Any other player type, or a null instance, gives false.
     */
    private boolean isAudioPlaying() {
        PlayerInstance playerInstance = PlayerInstanceManager.getPlayingInstance();
        if (playerInstance instanceof AudioPlayer) {
            return true;
        } else if (playerInstance instanceof ChildVideoPlayer) {
            if (playerInstance.getPlayerContext() != null &&
                    playerInstance.getPlayerContext().getEventBus() != null &&
                    playerInstance.getActivity() != null &&
                    !playerInstance.getActivity().isFinishing()) {
                Response response = playerInstance.getPlayerContext().getEventBus().request(new Event("kubus://audio/request/is_playing_audio"));
                if (response != null) {
                    // A null response or a body that is not a Boolean falls through to false.
                    if (response.body instanceof Boolean) {
                        return (boolean) response.body;
                    }
                }
            }
        }

        return false;
    }
}
