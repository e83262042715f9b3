/*
 * Requests and abandons media audio focus through the system AudioManager. On Android O and later
 * it uses the AudioFocusRequest API, and below that it uses the older listener-based calls. Both
 * paths share the one listener passed to the constructor. On newer versions, the request built in
 * requestFocus is stored so that abandonFocus can hand back that same object; that path therefore
 * expects requestFocus to have run first.
 */
package com.yc.buss.picturebook.player.plugins.audiofocus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.yc.foundation.util.Logger2;

public class AudioFocusHelper {

    /**
     * Set only by requestFocus on API 26 and up; abandonFocus passes this same object back to
     * release the focus it was granted.
     */
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener = null;

    public AudioFocusHelper(AudioManager.OnAudioFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void requestFocus(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Requests full, non-transient gain, so other media apps are expected to stop rather
            // than duck.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            // The request result is only logged; callers are not told whether focus was granted.
            int check = audioManager.requestAudioFocus(focusRequest);
            Logger2.debug("AudioProcessor", "requestFocus state " + check);
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonFocus(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If requestFocus never ran on this path, focusRequest is null and the call throws
            // IllegalArgumentException, which is logged instead of propagated.
            try {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } catch (IllegalArgumentException e) {
                Logger2.error(e.getMessage());
            }
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
