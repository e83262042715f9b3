/*
 * Pauses or mutes a player when Android takes audio focus away, and undoes that when focus
 * returns. requestFocus stores the player and the loss mode and asks the AudioManager for focus.
 * The focus listener then reacts to loss and gain codes, using resumePending to remember that it
 * acted on a loss, so a later gain only restores what it changed. abandonAudioFocus drops the
 * player and releases focus, after which the listener's player-dependent branches do nothing.
 * Session ids for logs and the play tag for the loss event come from the current player and fall
 * back to an empty string.
 */
package com.youku.player.plugins.audiofocus;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.responsive.util.DeviceUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.playinfo.PlayInfo;

public class AudioFocusManager {
    private static transient /* synthetic */ IpChange $ipChange;
    private static String TAG = "PlayerAudioFocusManager";
    private AudioManager mAudioManager;
    private Context mContext;
    private IPlayerService mPlayerService;
    private PlayerContext playerContext;
    /**
     * Set when a loss made this class pause, mute or post a loss event. It is cleared on every
     * focus gain, whether or not anything was restored.
     */
    private boolean resumePending = false;
    // 0: pause on focus loss, 1: mute on focus loss
    private int focusLossAction = 0;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onAudioFocusChange(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "978")) {
                ipChange.ipc$dispatch("978", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            // Copied to a local so the null check and the calls below all use the same reference,
            // even if the field changes meanwhile.
            IPlayerService iPlayerService = AudioFocusManager.this.mPlayerService;
            switch (i) {
                // Ducking losses are only logged; the player is left as it is.
                case -3:
                    AxpLog.sessionLog(AudioFocusManager.this.getSessionId(), "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    return;
                case -2:
                    AxpLog.sessionLog(AudioFocusManager.this.getSessionId(), "AUDIOFOCUS_LOSS_TRANSIENT");
                    // A transient loss acts only on a started player. For example, with
                    // focusLossAction 1 it mutes and sets resumePending, so the next gain unmutes.
                    // With a mode other than 0 or 1 it only sets resumePending.
                    if (iPlayerService != null && iPlayerService.isStarted()) {
                        AudioFocusManager.this.resumePending = true;
                        switch (AudioFocusManager.this.focusLossAction) {
                            case 0:
                                iPlayerService.pause();
                                return;
                            case 1:
                                iPlayerService.setMuted(true);
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                case -1:
                    AxpLog.sessionLog(AudioFocusManager.this.getSessionId(), "AUDIOFOCUS_LOSS");
                    // In any mode other than pause, a permanent loss never touches the player. It
                    // sets resumePending even when no bus exists, and posts the focus-loss event
                    // with the play tag only when the context has a bus.
                    if (AudioFocusManager.this.focusLossAction != 0) {
                        AudioFocusManager.this.resumePending = true;
                        if (!(AudioFocusManager.this.playerContext == null || AudioFocusManager.this.playerContext.getEventBus() == null)) {
                            Event event = new Event("kubus://player/notification/player_audio_focus_loss");
                            event.data = AudioFocusManager.this.getPlayTag();
                            AudioFocusManager.this.playerContext.getEventBus().post(event);
                            return;
                        }
                        return;
                    } else if (DeviceUtil.isCarEnvironment() && iPlayerService != null && iPlayerService.isStarted()) {
                        AudioFocusManager.this.resumePending = true;
                        iPlayerService.pause();
                        return;
                    } else {
                        return;
                    }
                case 1:
                    AxpLog.sessionLog(AudioFocusManager.this.getSessionId(), "AUDIOFOCUS_GAIN");
                    // A gain restores by mode: mode 0 restarts playback and mode 1 unmutes. Any
                    // other mode restores nothing.
                    if (iPlayerService != null && AudioFocusManager.this.resumePending) {
                        switch (AudioFocusManager.this.focusLossAction) {
                            case 0:
                                iPlayerService.start();
                                break;
                            case 1:
                                iPlayerService.setMuted(false);
                                break;
                        }
                    }
                    AudioFocusManager.this.resumePending = false;
                    return;
                default:
                    return;
            }
        }
    };

    public AudioFocusManager(Context context, PlayerContext playerContext2) {
        this.playerContext = playerContext2;
        this.mContext = context;
        this.mAudioManager = (AudioManager) this.mContext.getSystemService("audio");
    }

    /**
     * i becomes the loss mode read by the listener: 0 pauses and 1 mutes.
     */
    public void requestFocus(IPlayerService iPlayerService, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1022")) {
            ipChange.ipc$dispatch("1022", new Object[]{this, iPlayerService, Integer.valueOf(i)});
            return;
        }
        this.mPlayerService = iPlayerService;
        // Stream 3 and focus type 1 are Android's STREAM_MUSIC and AUDIOFOCUS_GAIN.
        this.mAudioManager.requestAudioFocus(this.focusListener, 3, 1);
        this.focusLossAction = i;
        AxpLog.sessionLog(getSessionId(), "request AUDIOFOCUS");
    }

    public void abandonAudioFocus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "989")) {
            ipChange.ipc$dispatch("989", new Object[]{this});
            return;
        }
        // With the player cleared first, later callbacks find no player to pause, start or mute,
        // and session ids become empty.
        this.mPlayerService = null;
        this.mAudioManager.abandonAudioFocus(this.focusListener);
    }

    private String getSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1009")) {
            return (String) ipChange.ipc$dispatch("1009", new Object[]{this});
        }
        IPlayerService iPlayerService = this.mPlayerService;
        if (iPlayerService == null) {
            // Empty when no player is set or the player has no play params.
            return "";
        } else {
            PlayParams playParams = iPlayerService.getPlayParams();
            if (playParams != null) {
                return playParams.getSessionId();
            }
            return "";
        }
    }

    private String getPlayTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1006")) {
            return (String) ipChange.ipc$dispatch("1006", new Object[]{this});
        }
        IPlayerService iPlayerService = this.mPlayerService;
        if (iPlayerService == null) {
            return "";
        } else {
            PlayInfo playInfo = iPlayerService.getPlayInfo();
            if (playInfo != null) {
                // The tag is the player's play URL from getPlayUrl2, and it becomes the data of
                // the focus-loss event.
                return playInfo.getPlayUrl2();
            }
            return "";
        }
    }
}
