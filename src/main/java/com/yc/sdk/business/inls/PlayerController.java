package com.yc.sdk.business.inls;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a stream of 16 kHz mono 16-bit PCM chunks as they arrive. play() starts a playing thread
 * that writes the buffered chunks to an AudioTrack; once setFinished(true) was called and the
 * buffer is empty, the playback ends and the callback's playOver runs.
 */
public class PlayerController {
    private static final String TAG = "PlayerController";
    private static final int SAMPLE_RATE = 16000;

    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> buffer = new LinkedBlockingQueue<>();
    private volatile boolean finished;
    private volatile Thread playThread;

    public PlayerController(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Buffers one chunk; it is played after the chunks written before it.
     */
    public void writeData(byte[] data) {
        if (data != null && data.length > 0) {
            buffer.offer(data);
        }
    }

    /**
     * With true, playback ends once the buffered audio has been played.
     */
    public void setFinished(boolean isFinished) {
        finished = isFinished;
    }

    /**
     * Starts a new playback of what is buffered and what arrives later. A playback already running
     * is ended first; the buffered audio is kept.
     */
    public synchronized void play() {
        endThread();
        finished = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                playLoop(Thread.currentThread());
            }
        }, "tts-player");
        playThread = thread;
        thread.start();
    }

    /**
     * Stops at once and drops the buffered audio; playOver is not called.
     */
    public synchronized void stop() {
        endThread();
        buffer.clear();
    }

    private void endThread() {
        Thread thread = playThread;
        playThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void playLoop(Thread self) {
        AudioTrack track = null;
        try {
            int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLE_RATE), AudioTrack.MODE_STREAM);
            track.play();
            callback.playStart();
            while (playThread == self) {
                byte[] chunk = buffer.poll(100, TimeUnit.MILLISECONDS);
                if (chunk != null) {
                    track.write(chunk, 0, chunk.length);
                } else if (finished) {
                    break;
                }
            }
            if (playThread == self) {
                playThread = null;
                callback.playOver();
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (RuntimeException e) {
            Log.e(TAG, "play failed", e);
        } finally {
            if (track != null) {
                try {
                    track.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                track.release();
            }
        }
    }
}
