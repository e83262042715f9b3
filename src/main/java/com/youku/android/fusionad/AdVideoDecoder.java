/*
 * Decodes an ad's video track on a background task. It feeds samples from a MediaExtractor into a
 * MediaCodec and hands each output buffer index, with a rebased timestamp, to an
 * OPRAdInnerListener, which later returns the index through releaseBuffer. start() runs the loop
 * in HandleRun, while pause(), resume(), SeekTo() and stop() come from other threads and work
 * through volatile flags and two monitors. pauseLock parks the loop while it is paused. seekLock
 * makes seeks, stop's rewind and flush, and each feed-and-dequeue step exclusive of one another.
 * The extractor needs its track selected and the codec must be started before start(); this class
 * neither configures nor releases them.
 */
package com.youku.android.fusionad;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AdVideoDecoder {
    private static final String TAG = "OPR_v3_OPRAdDecoderTask";
    private OPRAdInnerListener innerListener;
    /**
     * Set once end of stream has been queued, so that no more input is fed until a seek clears it.
     */
    private volatile boolean inputEnded;
    private MediaExtractor mExtractor;
    private boolean mDebugFlag;
    private MediaCodec mMediaCodec;
    /**
     * Loop condition for HandleRun; it is cleared by stop() or by any exception inside the loop.
     */
    private volatile boolean mRunning;
    private final Object pauseLock;
    private volatile boolean paused;
    private final Object seekLock;
    /**
     * Marks that the last wake from pause came from SeekTo; resume() clears it.
     */
    private volatile boolean seekPending;
    private volatile boolean seekRequested;
    private volatile long seekTimeUs;
    private volatile boolean seeking;
    /**
     * Subtracted from every output timestamp; it holds the first frame's time or the last seek
     * target.
     */
    private long timeOffsetUs;

    public AdVideoDecoder(MediaExtractor extractor, MediaCodec codec) {
        this.mExtractor = null;
        this.mMediaCodec = null;
        this.inputEnded = false;
        this.mRunning = false;
        this.paused = false;
        this.seekPending = false;
        this.seekRequested = false;
        this.seeking = false;
        this.innerListener = null;
        this.pauseLock = new Object();
        this.seekLock = new Object();
        this.seekTimeUs = 0L;
        this.timeOffsetUs = 0L;
        this.mDebugFlag = false;
        this.mExtractor = extractor;
        this.mMediaCodec = codec;
    }

    public void setInnerListener(OPRAdInnerListener oPRAdInnerListener) {
        this.innerListener = oPRAdInnerListener;
    }

    public void pause() {
        synchronized (this.pauseLock) {
            this.paused = true;
        }
    }

    /**
     * Wakes the decode thread if it is parked in pauseLock.wait(), and clears any seek wake mark.
     */
    public void resume() {
        synchronized (this.pauseLock) {
            if (this.paused) {
                this.paused = false;
                this.pauseLock.notify();
            }
            if (this.seekPending) {
                this.seekPending = false;
            }
        }
    }

    public void start() {
        this.mRunning = true;
        // Sets up the "OPR" task group with argument 2, then runs the decode loop there; start()
        // returns at once.
        TaskManager.initTaskGroup("OPR", 2);
        TaskManager.runTask("OPR", "OPRAdDecoderTask", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
            @Override
            public void run() {
                AdVideoDecoder.this.HandleRun();
            }
        });
    }

    /**
     * Returns an index received through CacheFrame to the codec; render is passed straight to
     * MediaCodec.releaseOutputBuffer.
     */
    public void releaseBuffer(int index, boolean render, long presentationTimeMs) {
        this.mMediaCodec.releaseOutputBuffer(index, render);
    }

    public void stop() {
        Log.d(TAG, "Start to stop video decoding thread");
        this.mRunning = false;
        this.seeking = false;
        // Wakes a paused loop so it can see that mRunning is false and exit.
        resume();
        // Taking seekLock waits out any feed-and-dequeue step in progress, then rewinds the
        // extractor to 0 and flushes. flush throws IllegalStateException when the codec is not
        // executing, and that is only logged.
        synchronized (this.seekLock) {
            this.mExtractor.seekTo(0, 0);
            try {
                this.mMediaCodec.flush();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "Video decoding thread stopping finish");
    }

    /**
     * Only records the target; the decode loop does the extractor seek and codec flush on its next
     * pass. Example: after SeekTo(3000000), a frame at 3040000 us reaches the listener as 40 ms.
     */
    public void SeekTo(long seekTimeUs2) {
        Log.d(TAG, "SeekTo: " + seekTimeUs2);
        synchronized (this.seekLock) {
            this.seekRequested = true;
            this.seekTimeUs = seekTimeUs2;
            this.seeking = true;
        }
        // A paused loop is woken so the seek gets applied, and it then keeps decoding until
        // pause() is called again.
        synchronized (this.pauseLock) {
            if (this.paused) {
                this.paused = false;
                this.seekPending = true;
                this.pauseLock.notify();
            }
        }
    }

    protected synchronized void SetDebugFlag(boolean debug) {
        Log.e(TAG, "Only need to call SetDebugFlag in demo");
        this.mDebugFlag = debug;
    }

    private boolean feedInputBuffer(ByteBuffer[] inputBuffers) {
        int sampleFlags;
        boolean feedNext = false;
        // Waits up to 5000 us for a free input buffer; with none free it returns false without
        // touching the extractor.
        int inputIndex = this.mMediaCodec.dequeueInputBuffer(5000);
        if (inputIndex >= 0) {
            if (inputBuffers == null || inputBuffers.length <= inputIndex) {
                Log.e(TAG, "queueInputBuffer failed");
            } else {
                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                ((Buffer) inputBuffer).clear();
                int sampleSize = this.mExtractor.readSampleData(inputBuffer, 0);
                long presentationTimeUs = this.mExtractor.getSampleTime();
                if (sampleSize >= 0) {
                    // Non-positive extractor flags are sent as 0.
                    if (this.mExtractor.getSampleFlags() > 0) {
                        sampleFlags = this.mExtractor.getSampleFlags();
                    } else {
                        sampleFlags = 0;
                    }
                    this.mMediaCodec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, sampleFlags);
                    this.mExtractor.advance();
                } else {
                    // The extractor is exhausted: an empty buffer with flag 4, end of stream, is
                    // queued, and inputEnded stops further feeding.
                    this.inputEnded = true;
                    this.mMediaCodec.queueInputBuffer(inputIndex, 0, 0, 0, 4);
                    Log.d(TAG, "queueInputBuffer BUFFER_FLAG_END_OF_STREAM!");
                }
                feedNext = true;
            }
        }
        return feedNext;
    }

    private void handleOutputBuffer(int outIndex, MediaCodec.BufferInfo bufferInfo) {
        boolean needQuitLoop = false;
        if (bufferInfo == null || this.innerListener == null) {
            Log.e(TAG, "bufferInfo or mInnerListener is null");
        } else if ((bufferInfo.flags & 2) != 0) {
            Log.e(TAG, "drop frame, should not be here");
            this.mMediaCodec.releaseOutputBuffer(outIndex, false);
        } else {
            // This is the sentinel set in HandleRun: the first output frame's time becomes the
            // offset, so that frame is reported at 0.
            if (this.timeOffsetUs == -2147483648L) {
                this.timeOffsetUs = bufferInfo.presentationTimeUs;
            }
            bufferInfo.presentationTimeUs -= this.timeOffsetUs;
            // retry until the listener accepts the frame, the stream ends or decoding stops
            while (true) {
                boolean eos = false;
                if (outIndex >= 0 && (bufferInfo.flags & 4) != 0) {
                    Log.d(TAG, "QueueOutputBuffer BUFFER_FLAG_END_OF_STREAM!!!!!!");
                    eos = true;
                }
                // Only a real buffer index goes to the listener; a negative index ends the call at
                // once.
                if (outIndex >= 0) {
                    FrameInfo frame = new FrameInfo();
                    frame.bufferIndex = outIndex;
                    frame.presentationTimeMs = bufferInfo.presentationTimeUs / 1000;
                    frame.eos = eos;
                    needQuitLoop = this.innerListener.CacheFrame(frame);
                    if (!needQuitLoop) {
                        Log.e(TAG, "CacheFrame failed needQuitLoop: " + needQuitLoop);
                    }
                } else {
                    needQuitLoop = true;
                }
                if (needQuitLoop || eos || !this.mRunning) {
                    return;
                }
                try {
                    Log.d(TAG, "sleep for 5 seconds");
                    // Waits 5 ms before offering the same frame again.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void HandleRun() {
        Log.d(TAG, "enter HandleRun");
        ByteBuffer[] inputBuffers = this.mMediaCodec.getInputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // marks that the time offset is taken from the next output frame
        this.timeOffsetUs = -2147483648L;
        while (this.mRunning) {
            synchronized (this.pauseLock) {
                // Parks until resume() or SeekTo() notifies; stop() calls resume so that the loop
                // can exit.
                if (this.paused) {
                    try {
                        Log.d(TAG, "mPauseLock wait");
                        this.pauseLock.wait();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            synchronized (this.seekLock) {
                if (this.seekRequested) {
                    // The seek is applied under seekLock so it cannot interleave with a
                    // feed-and-dequeue step. inputEnded is cleared so that feeding restarts after
                    // an earlier end of stream.
                    this.timeOffsetUs = this.seekTimeUs;
                    this.mExtractor.seekTo(this.seekTimeUs, 0);
                    this.mMediaCodec.flush();
                    this.seekRequested = false;
                    this.inputEnded = false;
                }
            }
            try {
                int outIndex;
                synchronized (this.seekLock) {
                    // Checked again under the lock, because stop() may have cleared it while this
                    // thread waited for seekLock.
                    if (!this.mRunning) {
                        break;
                    }
                    if (!this.inputEnded) {
                        feedInputBuffer(inputBuffers);
                    }
                    // Waits up to 5000 us for output; the index goes to handleOutputBuffer even
                    // when it is negative.
                    outIndex = this.mMediaCodec.dequeueOutputBuffer(bufferInfo, 5000);
                }
                // Handed on outside the lock: the listener may stop its presenter, whose own stop
                // can be waiting for this lock in stop().
                handleOutputBuffer(outIndex, bufferInfo);
            } catch (Throwable t) {
                // Any error ends the loop, and the listener is not told.
                t.printStackTrace();
                Log.e(TAG, "Decoder internal error: " + t.toString());
                this.mRunning = false;
            }
        }
        Log.d(TAG, "HandleRun exit, mStart: " + this.mRunning);
    }
}
