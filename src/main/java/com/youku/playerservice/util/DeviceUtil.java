package com.youku.playerservice.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * What the device's audio output can do.
 */
public class DeviceUtil {

    /** An output device that takes more than two channels. */
    public static boolean isMultiChannelAudioSupported(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return false;
        }
        for (AudioDeviceInfo device : manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int count : device.getChannelCounts()) {
                if (count > 2) {
                    return true;
                }
            }
        }
        return false;
    }
}
