/*
 * Plays raw PCM bytes through a streaming AudioTrack, with a small integer state machine gating
 * each call. prepare must come first: it sizes the track buffer and moves from idle to prepared.
 * play starts the track, and notifyAudioFrame then pushes each frame in buffer-sized chunks, but
 * only while playing. pause, stop and release move the state on, and release returns it to idle so
 * prepare can run again.
 */
package com.fenvevo.android.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioPlayer {
    private AudioTrack track;
    private int bufferSize;
    // 1 = idle, 2 = prepared, 3 = playing, 4 = paused, 5 = stopped, 6 = releasing
    private AtomicInteger state = new AtomicInteger(1);
    private volatile long lastFrameTime;

    public void play() {
        // Ignored while idle or releasing, since no track exists then; from prepared, paused or
        // stopped it starts the track.
        if (state.get() == 6 || state.get() == 1) {
            LogUtils2.logDebugMsg("start method state : " + state.get());
        } else {
            track.play();
            state.set(3);
        }
    }

    private void writeChunks(byte[] bytes) {
        int pos = 0;
        int length = bytes.length;
        do {
            // Each write is at most bufferSize bytes; e.g. 5000 bytes with a 2048 buffer go out as
            // 2048, 2048 and 904. The offset and remaining count still advance when a write is
            // skipped.
            int benchmark = length <= bufferSize ? length : bufferSize;
            if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    track.write(bytes, pos, benchmark);
                } catch (Exception e) {
                    LogUtils2.logErrorMsg("directWriteDataToAudioTrack state:" + state.get());
                }
            }
            pos += benchmark;
            length -= benchmark;
        } while (length > 0);
    }

    public boolean isPlaying() {
        return track != null && state.get() == 3 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void pause() {
        if (isPlaying()) {
            track.pause();
            state.set(4);
        }
    }

    public void stop() {
        if (track != null) {
            state.set(5);
            track.stop();
        }
    }

    public void release() {
        state.set(6);
        if (track != null) {
            track.release();
            track = null;
        }
        // Returning to idle lets prepare be called again.
        state.set(1);
    }

    /**
     * 通知音频帧
     */
    public void notifyAudioFrame(long presentationTimeUs, byte[] datas, boolean isCodecConfig) {
        if (state.get() != 3) {
            return;
        }
        writeChunks(datas);
        lastFrameTime = presentationTimeUs;
    }

    public void resetTimestamp(long timestampUs) {
        lastFrameTime = 0;
    }

    public void prepare(AudioConfig audioConfig) throws IOException {
        if (state.get() != 1) {
            throw new MediaException("audioTrack is not idle");
        }
        int samplerate = audioConfig.frequency;
        int channel = audioConfig.channel;
        // getMinBufferSize returns a negative error code for unsupported parameters; the fallback
        // then takes a tenth of the per-second figure, e.g. 44100 Hz stereo gives
        // 44100*2*2*100/1000 = 17640 bytes.
        bufferSize = AudioTrack.getMinBufferSize(samplerate, channel, audioConfig.encoding);
        if (bufferSize <= 0) {
            bufferSize = samplerate * (channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1) * 2 * 100 / 1000;
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate, channel, audioConfig.encoding, bufferSize, AudioTrack.MODE_STREAM);
        state.set(2);
    }

}
