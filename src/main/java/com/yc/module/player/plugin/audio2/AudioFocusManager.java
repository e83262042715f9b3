/*
 * Wraps Android audio focus requests for one listener, choosing the AudioFocusRequest API on
 * Android O and later and the stream-based calls before it.
 */
package com.yc.module.player.plugin.audio2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public class AudioFocusManager {
    private static transient /* synthetic */ IpChange $ipChange;
    private AudioManager.OnAudioFocusChangeListener focusListener = null;
    private AudioFocusRequest focusRequest;

    public AudioFocusManager(AudioManager.OnAudioFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void requestFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // On O and later the request is kept in a field because abandonFocus must pass the
            // same object back. The listener runs on a Handler bound to the calling thread's
            // looper, so this must be called from a thread that has one.
            focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(focusListener, new Handler())
                            .build();
            // The grant result is only logged here and is ignored before O; the caller is not told
            // whether focus was granted.
            result = audioManager.requestAudioFocus(focusRequest);
            Logger2.d("AudioProcessor", "requestFocus state "+result);
        }else{
            result=audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonFocus(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // abandonAudioFocusRequest throws IllegalArgumentException for a null request, which
            // happens if focus was never requested; that case is logged instead of crashing.
            try{
                mAudioManager.abandonAudioFocusRequest(focusRequest);
            }catch (IllegalArgumentException e){
                Logger2.e(e.getMessage());
            }
        }else{
            mAudioManager.abandonAudioFocus(focusListener);
        }
    }
}
