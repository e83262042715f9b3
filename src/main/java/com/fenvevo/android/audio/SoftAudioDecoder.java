/*
 * Decodes an audio file or content URI through a native decoder on a pooled worker thread and
 * hands each decoded frame to a listener. startDecode marks the state as decoding and submits run,
 * which loops until the state leaves decoding, applying pauses and pending seeks between frames.
 * Seeks, the play range and looping share seekTime, startTime, endTime, duration and loopCount.
 * Timestamps are shifted by loopCount times duration so that looped output keeps rising.
 * stopDecode and release end the loop from the caller's thread, and releaseLock decides whether
 * the worker or release stops the native decoder.
 */
package com.fenvevo.android.audio;

import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.util.AppHolder;
import com.fenvevo.android.util.ExecutorUtils2;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;
import com.youku.editmedia.jni.AudioDecodeJni;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes audio in software on a worker thread.
 */

@SuppressWarnings({"FieldCanBeLocal", "BooleanMethodIsAlwaysInverted", "ConstantConditions"})
public class SoftAudioDecoder {
    private String path;
    private int sampleRate;
    private int channels;
    private int format;
    private AudioDecodeJni decoder;
    private boolean isLoop;

    private final Object seekLock;
    private volatile boolean seekPending;
    private long seekTime;//this time is set by seekTo
    private long startTime;//start of the play range
    private long endTime;
    private long duration = 0;//media duration

    private final Object pauseLock;
    private boolean paused;
    private boolean releaseOnFinish;
    private volatile boolean workerRunning;
    private final Object releaseLock = new Object();

    // 0 = default, 1 = decoding, 2 = stopped, 3 = released
    private AtomicInteger state = new AtomicInteger(0);
    private Future future;
    private int loopCount = 0;
    private OnAudioDecodeListener listener;


    public SoftAudioDecoder(String path, int sampleRate, int channels, int format, boolean isLoop) {
        this.path = path;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.format = format;
        this.isLoop = isLoop;
        seekLock = new Object();
        pauseLock = new Object();
    }

    /**
     * @param startPosition audio start position
     * @param endPosition   audio end position
     */
    public void setPlayRange(long startPosition, long endPosition) {
        // While the worker is decoding, the seek goes through seekLock; otherwise seekTime is set
        // directly and the worker applies it before its first frame.
        if (state.get() == 1) {
            seekTo(startPosition);
        } else {
            seekTime = startPosition;
            seekPending = true;
        }
        this.startTime = startPosition;
        this.endTime = endPosition;
    }

    /**
     * @param listener listener
     */
    public void setListener(OnAudioDecodeListener listener) {
        this.listener = listener;
    }

    /**
     * @param releaseOnFinish whether the native decoder is stopped when decoding finishes
     */
    public void setReleaseOnFinish(boolean releaseOnFinish) {
        this.releaseOnFinish = releaseOnFinish;
    }

    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            // Wakes a worker blocked in pauseLock.wait; stopDecode relies on this to end a paused
            // loop.
            pauseLock.notify();
        }
    }

    public void seekTo(long pos) {
        synchronized (seekLock) {
            seekPending = true;
            seekTime = pos;
        }
    }

    private long wrapPosition(long position) {
        // Folds an absolute position back into one media pass: with duration 10000, position 25000
        // sets loopCount to 2 and returns 5000. Without a known duration it seeks to 0.
        if (duration <= 0) {
            return 0;
        }
        loopCount = (int) (position / duration);
        return position - loopCount * duration;
    }

    private void run() {
        workerRunning = true;
        ParcelFileDescriptor descriptor = null;
        // A decoder kept from an earlier run, when releaseOnFinish was false, is reused along with
        // its duration.
        if (decoder == null) {
            String filePath = this.path;
            if (path.startsWith("content://")) {
                // Above Android 9 the content URI is opened as a descriptor, and the native side
                // reads it through its /proc/self/fd path; older versions resolve the URI to a
                // file path. If the URI cannot be opened, the decode ends at once and the listener
                // is told it finished.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    try {
                        descriptor = MediaUtils.openUriDescriptor(AppHolder.getApplication(), Uri.parse(this.path), "r");
                        filePath = "/proc/self/fd/" + descriptor.getFd();
                    } catch (FileNotFoundException e) {
                        if (LogUtils2.DEBUG) e.printStackTrace();
                        state.set(2);
                        workerRunning = false;
                        if (listener != null) listener.onAudioDecodeFinish();
                        return;
                    }
                } else {
                    filePath = MediaUtils.getPathFromUri(AppHolder.getApplication(), Uri.parse(this.path));
                }
            }
            decoder = new AudioDecodeJni();
            decoder.prepare(filePath, sampleRate, channels, format);
            decoder.start();
            duration = decoder.getDuration();
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean first = false;
        while (state.get() == 1) {
            synchronized (pauseLock) {
                if (paused) {
                    try {
                        // An interrupt here, e.g. from stopDecode cancelling the task, ends the
                        // loop as stopped. After a wake-up the state is checked again, because
                        // stopDecode resumes the worker so the loop can exit.
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        state.set(2);
                        break;
                    }
                    if (state.get() == 2) {
                        break;
                    }
                }
            }
            synchronized (seekLock) {
                if (seekPending) {
                    decoder.seekToTime(wrapPosition(seekTime));
                    seekPending = false;
                    // first marks the next delivered frame as the first one after a seek.
                    first = true;
                }

            }
            decoder.decodeFrame(buffer, bufferInfo);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                continue;
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (isLoop) {
                    // While the end of the range has not been reached, decoding seeks back to
                    // startTime. E.g. duration 10000, startTime 2000 and loopCount 0 give
                    // wrapPosition(2000) = 2000; loopCount then becomes 1, so later frames are
                    // shifted by 10000.
                    if (bufferInfo.presentationTimeUs < endTime) {
                        decoder.seekToTime(wrapPosition(startTime + loopCount * duration));
                        loopCount++;
                    } else if (seekPending) {
                        //a seek is pending, keep decoding
                    } else {
                        state.set(2);
                        if (listener != null) listener.onAudioDecodeFinish();
                        break;
                    }
                } else {
                    if (seekPending) {
                        //a seek is pending, keep decoding
                    } else {
                        state.set(2);
                        if (listener != null) listener.onAudioDecodeFinish();
                        break;
                    }
                }
            } else {
                // Frames decoded while a seek is pending are dropped, since they belong to the old
                // position.
                if (listener != null && !seekPending && bufferInfo.size > 0) {
                    bufferInfo.presentationTimeUs += loopCount * duration;
                    listener.onAudioDecode(buffer, bufferInfo, first, false);
                    first = false;
                }

                // Past endTime the decode finishes, unless a pending seek will move it back.
                if (bufferInfo.presentationTimeUs > endTime) {
                    if (seekPending) {
                        //a seek is pending, keep decoding
                    } else {
                        state.set(2);
                        if (listener != null) listener.onAudioDecodeFinish();
                        break;
                    }
                }
            }
        } //while

        buffer.clear();

        // workerRunning is cleared under the same lock that release takes, so release either
        // leaves the native decoder's stop to the worker or does it itself, never both.
        synchronized (releaseLock) {
            if (releaseOnFinish) {
                if (decoder != null) {
                    decoder.stop();
                    decoder = null;
                }
            }
            workerRunning = false;
        }

        state.set(2);
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                if (LogUtils2.DEBUG) e.printStackTrace();
            }
        }
    }

    public void startDecode() throws IOException {
        // Only one decode task may be in flight. The state is set to decoding before submission,
        // so the loop condition holds when run starts.
        if (future != null && !future.isDone()) {
            throw new MediaException("decode is not finish");
        }
        state.set(1);
        future = ExecutorUtils2.submitFixed(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("audio-soft-decoder-" + hashCode());
                SoftAudioDecoder.this.run();
            }
        });
    }

    /**
     * Stops decoding, waiting briefly for the decode task to end and cancelling it otherwise.
     */
    public synchronized void stopDecode() {
        if (isFinish()) {
            return;
        }
        // Sets stopped first, then resumes so that a paused worker wakes and sees it. The worker
        // gets 20 ms to end before the task is cancelled with interruption. future is cleared only
        // once the task is done, so isFinish stays false while the task is still winding down.
        state.set(2);
        resume();
        try {
            future.get(20L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
        } catch (InterruptedException e) {
            future.cancel(true);
        } catch (ExecutionException e) {
            future.cancel(true);
        }
        if (future.isDone()) {
            future = null;
        }
    }

    public void release() {
        stopDecode();
        synchronized (releaseLock) {
            // If the worker is still running, it is asked to stop the native decoder itself on
            // exit.
            if (workerRunning) {
                releaseOnFinish = true;
            } else if (decoder != null) {
                decoder.stop();
                decoder = null;
            }

            state.set(3);
        }
    }

    public boolean isDecoding() {
        return state.get() == 1;
    }

    public boolean isFinish() {
        // True when no task was ever started, or when the last one has completed or been
        // cancelled.
        return future == null || future.isDone();
    }

}
