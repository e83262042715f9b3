/*
 * Records microphone PCM with AudioRecord in a background task submitted through ExecutorUtils2
 * and hands each chunk to a listener with a running microsecond timestamp. start begins recording
 * and submits the read loop, which reads one minimum-size buffer at a time until the recorder
 * leaves the recording state. Crossing the requested duration calls captureFinish and stops the
 * recorder, and that ends the loop. pause only drops data, so timestamps stay continuous. release
 * must come last: after it, start throws.
 */
package com.fenvevo.android.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.util.ExecutorUtils2;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioCapturer {
    private AudioConfig config;
    /**
     * Read chunk size in bytes, half the size of the recorder's internal buffer.
     */
    private int bufferSize;
    private byte[] readBuffer;

    private AudioRecord audioRecord;
    private OnAudioCapturerListener captureListener;
    private Future future;
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Microsecond timestamp of the next chunk, advanced only for chunks that are actually
     * dispatched.
     */
    private long capturedUs;

    private long duration;

    public AudioCapturer(AudioConfig config) {
        this.config = config;
        this.audioRecord = createAudioRecord(config);
        this.bufferSize = AudioCodecUtils.getMinBufferSize(config);
        this.readBuffer = new byte[bufferSize];
    }

    private static AudioRecord createAudioRecord(AudioConfig config) {
        return new AudioRecord(config.source, config.frequency, config.channel,
                config.encoding, AudioCodecUtils.getMinBufferSize(config) * 2);
    }

    public void start(long duration, OnAudioCapturerListener listener) throws IOException {
        if (audioRecord == null) throw new MediaException("audioRecord release");

        if (audioRecord != null && isRecording()) throw new MediaException("recording,Unable to start");
        // Reset on each start so the timestamps of a new take begin at 0.
        capturedUs = 0;
        paused.set(false);
        this.duration = duration;
        this.captureListener = listener;
        this.audioRecord.startRecording();
        // The read loop runs off the caller's thread, and its Future lets stopCapture wait for it
        // or cancel it.
        future = ExecutorUtils2.submitFixed(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("audio-capture-" + hashCode());
                AudioCapturer.this.run();
            }
        });
    }

    public void pause() {
        paused.set(true);
    }

    public void resume() {
        paused.set(false);
    }

    public void stopCapture() {
        // Stopping the recorder first makes isRecording false, so the loop exits after its current
        // read. The method then waits up to 10 ms for the loop and cancels it with an interrupt if
        // it has not finished.
        if (audioRecord != null && isRecording()) audioRecord.stop();
        if (future != null && !future.isDone()) {
            try {
                future.get(10, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                future.cancel(true);
            } catch (InterruptedException e) {
                future.cancel(true);
            } catch (ExecutionException e) {
                future.cancel(true);
            }
            if (future.isDone()) future = null;
        }
    }

    public void release() {
        if (audioRecord != null) {
            stopCapture();
            audioRecord.release();
            audioRecord = null;
        }
    }

    public boolean isPaused() {
        return this.paused.get();
    }

    public boolean isRecording() {
        return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    private void run() {
        while (audioRecord != null && isRecording()) {
            readAndDispatch();
        }
    }

    private void readAndDispatch() {
        // read blocks until bytes arrive, and a non-positive result (an error code or nothing
        // read) is ignored below.
        int end = audioRecord.read(readBuffer, 0, bufferSize);
        // While paused, the chunk is read and discarded without advancing capturedUs, so the
        // paused time leaves no gap in the timestamps.
        if (!paused.get() && end > 0 && captureListener != null) {
            // A fresh copy is handed out because the next read reuses readBuffer.
            byte[] buf = new byte[end];
            System.arraycopy(readBuffer, 0, buf, 0, end);
            captureListener.captureData(capturedUs, buf, end);
            // Example: 3528 bytes at 44100 Hz, stereo, ENCODING_PCM_16BIT (value 2) give
            // 3528000000 / 44100 / 2 / 2 = 20000 µs.
            capturedUs += AudioCodecUtils.bytesToDurationUs(end, config.frequency, getChannel(), config.encoding);
            // The test is strictly greater, so the chunk that crosses the duration is still
            // delivered. Then finish reports the total, and stopping the recorder ends the loop.
            if (capturedUs > duration) {
                LogUtils2.logDebugMsg("audio recorder stop" + capturedUs);
                captureListener.captureFinish(capturedUs);
                audioRecord.stop();
            }
        }
    }

    private int getChannel() {
        // Any channel mask other than CHANNEL_IN_MONO counts as two channels.
        return config.channel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
    }
}
