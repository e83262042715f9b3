/*
 * Captures microphone PCM and feeds each frame to up to two encoders: the main one built from the
 * supplied config and reporting to the caller's listener, and an optional AMR-WB encoder writing
 * through an AmrFileRecorder. AMR-WB is set up as 16 kHz mono, so when the capture config differs
 * a native resampler converts frames for the AMR path only. start tears down any earlier session
 * and starts the encoders before the capturer. When capture finishes, both encoders receive end of
 * stream; stop instead shuts encoders, capturer and writers down directly, and release frees the
 * capturer and resampler.
 */
package com.yc.module.dub.recorder.camera;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.MediaFormat;

import com.fenvevo.android.audio.AudioCapturer;
import com.fenvevo.android.audio.AudioCodecUtils;
import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.audio.AudioEncoder;
import com.fenvevo.android.audio.OnAudioCapturerListener;
import com.fenvevo.android.audio.OnAudioEncodeListener;
import com.youku.editmedia.jni.AudioResample;

import java.io.IOException;

@TargetApi(18)
public class AudioPipeline implements OnAudioCapturerListener {

    private AudioEncoder pcmEncoder;
    private AudioEncoder amrEncoder;
    private AmrFileRecorder amrWriter;
    private AudioCapturer audioRecorder;
    /**
     * Read by the capture callbacks as well as the caller, and guards stop against running twice.
     */
    private volatile boolean capturing;
    private AudioConfig config;
    private OnAudioEncodeListener encodeListener;
    private AudioResample resampler;

    public AudioPipeline(
            AudioConfig config) {
        this.config = config;
        audioRecorder = new AudioCapturer(this.config);
        // Only a stereo mask counts as two channels; every other mask is treated as mono.
        int channelCount = (this.config.channel == AudioFormat.CHANNEL_IN_STEREO ? 2
                : 1);
        // For example 44100 Hz stereo capture is converted to 16000 Hz mono, while a 16000 Hz mono
        // capture passes through and the resampler stays null.
        if (this.config.frequency != 16000
                || channelCount != 1) {
            resampler = new AudioResample();
            resampler.initResampler(this.config.frequency,
                    16000, channelCount, 1);
        }
    }


    public void setAmrWriter(AmrFileRecorder amrWriter) {
        this.amrWriter = amrWriter;
    }

    public void start(int initVolume, OnAudioEncodeListener listener) throws IOException {
        // Clears any earlier session first; stop returns at once when nothing is capturing.
        stop();
        capturing = true;
        encodeListener = listener;
        pcmEncoder = new AudioEncoder();
        pcmEncoder.addListener(listener);
        MediaFormat format = AudioCodecUtils.createMediaFormat(config);
        pcmEncoder.start(format);
        // The AMR writer must be set before start, otherwise no AMR encoder is created for this
        // session.
        if (amrWriter != null) {
            amrEncoder = new AudioEncoder();
            amrEncoder.addListener(amrWriter);
            // AMR-WB 的采样率为 16000Hz
            AudioConfig amrConfig = new AudioConfig.Builder()
                    .setMimeType(MediaFormat.MIMETYPE_AUDIO_AMR_WB)// amr-wb
                    .setChannel(AudioFormat.CHANNEL_IN_MONO).setFrequency(16000)
                    .setSource(config.source).build();
            amrEncoder.start(AudioCodecUtils.createMediaFormat(amrConfig));
        }
        // The capturer starts last, so frames arrive only after the encoders exist.
        audioRecorder.start(initVolume, this);
    }


    /**
     * False while paused as well as after capture has finished or stop ran.
     */
    public boolean isRecording() {
        return capturing && !audioRecorder.isPaused();
    }

    public void pause() {
        audioRecorder.pause();
    }

    public void resume() {
        audioRecorder.resume();
    }

    public void stop() {
        if (!capturing) return;
        capturing = false;
        if (pcmEncoder != null) {
            pcmEncoder.stop();
            pcmEncoder = null;
        }
        if (amrEncoder != null) {
            amrEncoder.stop();
            amrEncoder = null;
        }
        if (audioRecorder != null) {
            audioRecorder.stopCapture();
        }
        // Closing the writers here drops their listeners, so a stopped session produces no finish
        // reports.
        if (amrWriter != null) {
            amrWriter.stop();
        }
        if (encodeListener != null) {
            // Only file recorders have a stop to call; other listener types are left alone.
            if (encodeListener instanceof AudioFileRecorder) {
                ((AudioFileRecorder) encodeListener).stop();
            }
        }
    }

    public void release() {
        if (audioRecorder != null) {
            try {
                audioRecorder.stopCapture();
                audioRecorder.release();
                audioRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resampler != null) {
            resampler.close();
        }
    }

    @Override
    public void captureData(long presentationTimeUs, byte[] buffer, int size) {
        // Locals keep the null check and the call on the same reference even if stop clears the
        // field meanwhile.
        AudioEncoder pcm = pcmEncoder;
        AudioEncoder amr = amrEncoder;
        if (pcm != null) {
            pcm.notifyAudioFrame(presentationTimeUs, buffer, false);
        }
        if (amr != null) {
            if (resampler != null) {
                // Only the AMR path gets the 16 kHz mono copy; the main encoder above received the
                // original frame.
                byte[] ampBytes = resampler.resample(buffer, buffer.length);
                amr.notifyAudioFrame(presentationTimeUs, ampBytes, false);
            } else {
                amr.notifyAudioFrame(presentationTimeUs, buffer, false);
            }
        }
    }

    @Override
    public void captureFinish(long presentationTimeUs) {
        // Unlike stop, encoders get end of stream rather than being stopped, and the file
        // recorders are left open for their finish callbacks.
        capturing = false;
        AudioEncoder amr = amrEncoder;
        AudioEncoder pcm = pcmEncoder;
        if (amr != null) {
            amr.signalAudioEnd(presentationTimeUs);
        }
        if (pcm != null) {
            pcm.signalAudioEnd(presentationTimeUs);
        }
    }

}
