/*
 * Records from the microphone on a dedicated thread while the volatile recording flag stays true.
 * Each non-empty read is appended to an in-memory buffer and its loudness is posted to the main
 * thread. startRecording and stopRecording are synchronized against each other. The byte buffer is
 * guarded by its own lock, since the worker writes to it while callers read or reset it. Each
 * listener call is posted through the main handler, and releaseResources drops any posts still
 * queued.
 */
package com.yc.module.player.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM for the read-along lessons. The listener is told
 * on the main thread when recording starts, the loudness of each chunk in dB, and when the
 * microphone cannot be used.
 */
public class RecordUtil {
    private static final String TAG = "RecordUtil";
    private static final int SAMPLE_RATE = 16000;

    public interface IRecordUtilListener {
        void onStart();

        void onAmplitude(int db);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream recorded = new ByteArrayOutputStream();
    private IRecordUtilListener listener;
    /**
     * Volatile so the worker's loop sees the stop written from another thread.
     */
    private volatile boolean recording;
    private Thread recordThread;

    public void setListener(IRecordUtilListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new recording; what an earlier one recorded is dropped. Without the microphone
     * permission, or when the microphone cannot be opened, the listener gets onError.
     */
    public synchronized void startRecording(Activity activity) {
        // Any running recording is ended first, so only one worker thread writes at a time.
        stopRecording();
        if (activity == null || activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            postError();
            return;
        }
        // Reset under the same lock the worker writes under.
        synchronized (recorded) {
            recorded.reset();
        }
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "lesson-record");
        recordThread.start();
    }

    /**
     * Ends the recording; the recorded audio stays available through getRecordedData.
     */
    public synchronized void stopRecording() {
        // The worker checks this flag before each read, so it stops after the read in progress.
        recording = false;
        Thread thread = recordThread;
        recordThread = null;
        if (thread != null) {
            try {
                // Waits at most 500 ms for the worker to finish and does not stop it beyond
                // clearing the flag.
                thread.join(500);
            } catch (InterruptedException e) {
                // Restores the interrupt status that join cleared when it threw.
                Thread.currentThread().interrupt();
            }
        }
    }

    public byte[] getRecordedData() {
        synchronized (recorded) {
            // Returns a copy of everything recorded so far; it may be called while recording is
            // still running.
            return recorded.toByteArray();
        }
    }

    public void releaseResources() {
        stopRecording();
        synchronized (recorded) {
            recorded.reset();
        }
        // Removes queued onStart, onAmplitude and onError posts, so none reach the listener after
        // release.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void record() {
        // At least 3200 bytes, which at 16 kHz mono 16-bit is 1600 samples, or 100 ms per read.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // The constructor may leave the recorder uninitialized, for example when the
            // microphone is busy, instead of throwing.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                postError();
                return;
            }
            audioRecord.startRecording();
            // onStart is posted only after the recorder has actually started.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            byte[] buffer = new byte[bufferSize];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code, and recording ends with onError.
                if (read < 0) {
                    Log.e(TAG, "read failed: " + read);
                    postError();
                    return;
                }
                if (read == 0) {
                    continue;
                }
                synchronized (recorded) {
                    recorded.write(buffer, 0, read);
                }
                // Loudness is computed per chunk, so at the 3200-byte minimum the listener hears
                // about ten values a second.
                postAmplitude(decibels(buffer, read));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "record failed", e);
            postError();
        } finally {
            // Runs on every exit path, so the recorder is stopped and released even after an
            // error.
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                audioRecord.release();
            }
        }
    }

    /**
     * The chunk's mean energy in dB relative to one unit. For example, samples all at 1000 give
     * 10 * log10(1000000) = 60.
     */
    private static int decibels(byte[] pcm, int length) {
        long sum = 0;
        // Samples are little-endian 16-bit pairs; an odd trailing byte is skipped by the loop
        // bound.
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            // The high byte's sign extension keeps negative samples; bytes 0x18, 0xFC give -1000,
            // whose square equals that of 1000.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (samples == 0 || sum == 0) {
            // Silence or an empty chunk gives 0 instead of the logarithm of zero.
            return 0;
        }
        return (int) (10 * Math.log10((double) sum / samples));
    }

    private void postAmplitude(final int db) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAmplitude(db);
                }
            }
        });
    }

    private void postError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }
}
