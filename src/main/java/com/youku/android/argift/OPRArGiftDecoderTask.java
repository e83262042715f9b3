/*
 * Drives a MediaCodec decode loop on a TaskManager worker. Each pass feeds one sample from the
 * MediaExtractor into the codec, dequeues one output buffer and offers it to the listener,
 * retrying until the listener accepts it. The extractor and codec are opened, configured and
 * started elsewhere and handed in; this class only feeds, drains and flushes them. codecLock keeps
 * a decode pass and stop() from overlapping. Accepted output buffers stay with the consumer until
 * it returns them through releaseOutput.
 */
package com.youku.android.argift;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import com.youku.android.fusionad.FrameInfo;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.nio.ByteBuffer;

public class OPRArGiftDecoderTask
{
    private MediaCodec mMediaCodec = null;
    private MediaExtractor mExtractor = null;
    /**
     * Set once the extractor has no more samples and an end-of-stream input buffer has been
     * queued. After that no input is fed, but output keeps being drained.
     */
    private volatile boolean inputEos = false;
    /**
     * Loop flag for the worker, cleared by stop(), by the end-of-stream frame or by a decode
     * error; it is volatile so the worker sees the change.
     */
    private volatile boolean mRunning = false;
    /**
     * Checked once per pass under pauseLock; while it is true the worker waits until resume()
     * clears it and notifies.
     */
    private volatile boolean paused = false;
    private volatile boolean resumeRequested = false;
    private volatile boolean seekPending = false;
    private volatile boolean decodeActive = false;
    private OPRArGiftDecoderListener listener = null;
    private final Object pauseLock = new Object();
    private final Object seekLock = new Object();
    private final Object codecLock = new Object();
    private volatile long seekTimeUs = 0;
    /**
     * Subtracted from every output timestamp so reported times start at zero. HandleRun sets it to
     * a marker value, and drainOutputBuffer replaces that marker with the first frame's timestamp.
     */
    private long ptsOffsetUs = 0;
    private boolean enableDebug = false;

    /**
     * OnDecodeFrame returns whether the frame was taken; false makes drainOutputBuffer sleep and
     * offer the same buffer again. OnDecodeError receives code 2 when a decode pass throws.
     */
    public interface OPRArGiftDecoderListener {
        void OnDecodeError(int error);
        boolean OnDecodeFrame(FrameInfo frameInfo);
    }

    public OPRArGiftDecoderTask(MediaExtractor extractor, MediaCodec mediaCodec){
        mExtractor = extractor;
        mMediaCodec = mediaCodec;
    }

    public void setListener(OPRArGiftDecoderListener listener) {
        this.listener = listener;
    }

    /**
     * Clears paused and wakes a worker blocked in HandleRun's pause wait; when nothing is paused
     * it only clears resumeRequested.
     */
    public void resume() {
        synchronized (pauseLock) {
            if (paused) {
                paused = false;
                pauseLock.notify();
            }

            if (resumeRequested) {
                resumeRequested = false;
            }
        }
    }

    /**
     * mRunning is set before the task is posted, so the worker's loop condition already holds when
     * it starts. With enableDebug true nothing is posted.
     */
    public void start()
    {
        mRunning = true;
        if (!enableDebug) {
            TaskManager.initTaskGroup("OPR-ArGift", 2);
            TaskManager.runTask("OPR-ArGift", "OPRArGiftDecoderTask",
                    TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
                        @Override
                        public void run() {
                            HandleRun();
                        }
                    });
        }
    }

    /**
     * Gives back a buffer index that was handed out in a FrameInfo; render true draws it to the
     * codec's output surface.
     */
    public void releaseOutput(int outputBufferIndex, boolean render, long renderTimestampNs)
    {
        mMediaCodec.releaseOutputBuffer(outputBufferIndex, render);
    }

    /**
     * mRunning is cleared first, and resume() wakes a paused worker so it can see the loop end.
     * The seek and flush then wait on codecLock until any pass in progress finishes, so they never
     * interleave with a queue or dequeue.
     */
    public void stop()
    {
        Log.d("OPR_v3_ArGiftDecoder", "Start to stop video decoding thread");

        mRunning = false;
        decodeActive = false;
        resume();
        synchronized (codecLock) {
            mExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            try {
                // flush throws IllegalStateException when the codec is not executing; it is logged
                // so stop still completes.
                mMediaCodec.flush();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        Log.d("OPR_v3_ArGiftDecoder", "Video decoding thread stopping finish");
    }

    /**
     * Put the input stream data into the decoder
     */
    private boolean queueInputBuffers(ByteBuffer[] mDecoderInputBuffers)
    {
        // Waits up to 5000 microseconds for a free input slot and returns false on timeout.
        // Otherwise it copies the next sample, with its timestamp and flags, into the slot and
        // advances the extractor. When readSampleData returns a negative size it queues an empty
        // buffer flagged end of stream instead.
        boolean stop_flag = false;
        int inputIndex = mMediaCodec.dequeueInputBuffer(5000);
        if (inputIndex >= 0) {
            // An index outside the array taken from getInputBuffers is logged, and nothing is
            // queued.
            if(mDecoderInputBuffers != null && mDecoderInputBuffers.length > inputIndex) {
                ByteBuffer inputBuffer = mDecoderInputBuffers[inputIndex];
                inputBuffer.clear();
                int readFlag = mExtractor.readSampleData(inputBuffer, 0);
                long sampleTime = mExtractor.getSampleTime();
                if (readFlag < 0) {
                    inputEos = true;
                    mMediaCodec.queueInputBuffer(inputIndex, 0,0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.d("OPR_v3_ArGiftDecoder", "queueInputBuffer BUFFER_FLAG_END_OF_STREAM!");

                } else {
                    int sampleFlag = 0;
                    // Only positive flag values are passed to the codec; anything else becomes 0.
                    if(mExtractor.getSampleFlags() > 0) {
                        sampleFlag = mExtractor.getSampleFlags();
                    }
                    mMediaCodec.queueInputBuffer(inputIndex, 0, readFlag, sampleTime, sampleFlag);
                    mExtractor.advance();
                }
                stop_flag = true;
            } else {
                Log.e("OPR_v3_ArGiftDecoder", "queueInputBuffer failed");
            }
        }
        return stop_flag;
    }

    /**
     * Hand a decoded frame to the listener, retrying until it is accepted
     * @return true when the end of stream has been reached
     */
    private boolean drainOutputBuffer(int outputIndex, MediaCodec.BufferInfo bufferInfo)
    {
        // A negative outputIndex, such as a dequeue timeout, is treated as accepted once it
        // reaches the loop, so the method returns at once.
        if (bufferInfo == null || listener == null) {
            Log.e("OPR_v3_ArGiftDecoder", "bufferInfo or mInnerListener is null");
            return false;
        }

        boolean stop_flag = false;
        /** ArGift should not receive CODEC_CONFIG frame */
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            // The first frame after HandleRun sets the marker becomes the time base. For example,
            // with an offset of 1,000,000 µs a frame at 1,040,000 µs is reported as 40 ms, since
            // the µs/1000 division truncates.
            if (ptsOffsetUs == 0x80000000) {
                ptsOffsetUs = bufferInfo.presentationTimeUs;
            }
            bufferInfo.presentationTimeUs -= ptsOffsetUs;
            while (true) {
                int totalSize = bufferInfo.size;
                // The end-of-stream buffer still has a valid index, so it is delivered as a frame
                // with eos set rather than being dropped.
                if (outputIndex >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d("OPR_v3_ArGiftDecoder", "QueueOutputBuffer BUFFER_FLAG_END_OF_STREAM!!!!!!");
                    stop_flag = true;
                }

                boolean can_out;
                if (outputIndex >= 0) {
                    FrameInfo frameInfo = new FrameInfo();
                    frameInfo.bufferIndex = outputIndex;
                    frameInfo.presentationTimeMs = bufferInfo.presentationTimeUs/1000;
                    frameInfo.eos = stop_flag;

                    can_out = listener.OnDecodeFrame(frameInfo);
                } else {
                    can_out = true;
                }

                if (can_out) {
                    return stop_flag;
                }
                // When the task has been stopped while the listener keeps refusing, the buffer is
                // released unrendered before returning.
                if (!mRunning) {
                    mMediaCodec.releaseOutputBuffer(outputIndex, false);
                    return stop_flag;
                }

                try {
                    // Waits 10 ms before offering the same frame again; an interrupt is only
                    // logged, and the retry continues.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only for codec config buffers, which are released without rendering.
        Log.e("OPR_v3_ArGiftDecoder", "drop frame, should not be here");
        mMediaCodec.releaseOutputBuffer(outputIndex, false);
        return stop_flag;
    }

    /**
     * Worker body. Each pass first honours a pause, then, while holding codecLock, feeds at most
     * one input sample and drains at most one output buffer. The loop ends when stop() runs, when
     * drainOutputBuffer reports end of stream, or when any Throwable is caught, which also sends
     * error 2 to the listener.
     */
    private void HandleRun() {
        Log.d("OPR_v3_ArGiftDecoder", "enter HandleRun");

        ByteBuffer[] mDecoderInputBuffers = mMediaCodec.getInputBuffers();
        MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        // Marker meaning that no offset has been taken yet.
        ptsOffsetUs = 0x80000000;

        // Cyclic decoding until all the decoding is complete
        while (mRunning) {
            synchronized (pauseLock) {
                if (paused) {
                    try {
                        Log.d("OPR_v3_ArGiftDecoder", "mPauseLock wait");
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            synchronized (codecLock) {
                // Checked again under codecLock because stop() may have run while this thread
                // waited for the pause or the lock.
                if (!mRunning) {
                    break;
                }

                synchronized (seekLock) {
                    // A pending seek rebases timestamps on the seek target and moves the extractor
                    // to the preceding sync sample. It also flushes the codec's queued buffers and
                    // re-enables input after an earlier end of stream.
                    if (seekPending) {
                        ptsOffsetUs = seekTimeUs;
                        mExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        mMediaCodec.flush();
                        seekPending = false;
                        inputEos = false;
                    }
                }

                try {
                    // After end of stream no more input is queued, but output is still drained
                    // until the codec emits its own end-of-stream buffer.
                    if (!inputEos) {
                        queueInputBuffers(mDecoderInputBuffers);
                    }

                    int outputIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 5000);
                    boolean output_eos = drainOutputBuffer(outputIndex, mBufferInfo);
                    if (output_eos) {
                        mRunning = false;
                    }
                }
                catch (Throwable e)
                {
                    // Any failure in a pass ends the loop and is reported as error 2, so no
                    // exception escapes the worker task.
                    e.printStackTrace();
                    Log.e("OPR_v3_ArGiftDecoder", "Decoder internal error: " + e.toString());
                    mRunning = false;
                    if (listener != null) {
                        listener.OnDecodeError(2);
                    }
                }
            }
        }
        Log.d("OPR_v3_ArGiftDecoder", "HandleRun exit, mStart: " + mRunning);
    }
}
