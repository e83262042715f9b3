/*
 * Drives a MediaCodec decoder on a pool thread, feeding it samples from a MediaExtractor and
 * rendering decoded frames within a start-to-end range into a Surface. start submits run, which
 * loops while state is 1. pause, resume and seekTo only set fields under their locks, and the loop
 * applies them at the top of each iteration. The listener hears of each rendered frame and of the
 * end of decoding. state is 0 when new, 1 while running, 2 when stopped or finished, and 3 after
 * release.
 */
package com.fenvevo.android.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.util.ThreadPoolUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import static com.fenvevo.android.util.LogUtils2.DEBUG;
import static com.fenvevo.android.util.LogUtils2.logErrorMsg;

public class VideoHardDecoder {

    private OnVideoDecodeListener listener;

    private MediaCodec codec;
    private MediaFormat mediaFormat;
    private MediaExtractor extractor;

    private Future future;
    private Surface surface;
    private String sourcePath;
    private boolean releaseCodecOnStop = true;
    private boolean inputEnded;
    private long startTime;
    private long endTime;
    /**
     * The target of the next extractor seek, which the decode loop applies when seekPending is
     * set.
     */
    private long seekPosition;

    private AtomicInteger state = new AtomicInteger(0);
    private volatile boolean seekPending;
    private boolean paused;

    private final Object pauseLock;
    private final Object seekLock;

    public VideoHardDecoder(MediaExtractor extractor, MediaFormat mediaFormat, Surface surface, String sourcePath) {

        this.extractor = extractor;
        this.mediaFormat = mediaFormat;
        this.surface = surface;
        this.sourcePath = sourcePath;

        pauseLock = new Object();
        seekLock = new Object();

    }

    /**
     * 设置解码接口
     */
    public void setListener(OnVideoDecodeListener listener) {
        this.listener = listener;
    }

    /**
     * 解码线程结束是否释放解码器
     */
    public void setReleaseCodecOnStop(boolean releaseCodecOnStop) {
        this.releaseCodecOnStop = releaseCodecOnStop;
    }

    /**
     * 设置解码的时间段
     */
    public void setRange(long start, long end) {
        // While running, the new start goes through seekTo; otherwise it is recorded as a pending
        // seek for the next run.
        if (state.get() == 1) {
            seekTo(start);
        } else {
            seekPosition = start;
            seekPending = true;
        }
        this.startTime = start;
        this.endTime = end;
    }

    public void start() throws IOException {

        // Any previous decoding thread must have finished, as it has after stopDecoding or at the
        // end of the stream.
        if (future != null && !future.isDone()) {
            throw new MediaException("encode is not finish");
        }
        if (surface == null || !surface.isValid() || extractor == null || mediaFormat == null) {
            throw new MediaException("Illegal parameter");
        }
        state.set(1);
        // Every start begins decoding at the start of the range.
        seekTo(startTime);
        future = ThreadPoolUtils.submitFixed(new Runnable() {

            @Override
            public void run() {
                Thread.currentThread().setName("video-hard-decoder" + hashCode());
                VideoHardDecoder.this.run();
            }
        });

    }

    /**
     * 暂停解码线程
     */
    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    /***
     * 继续执行解码线程
     */
    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notify();
        }
    }

    /**
     * 解码到指定的位置
     */
    public void seekTo(long ptsTime) {
        synchronized (seekLock) {
            seekPending = true;
            seekPosition = ptsTime;
        }
    }

    /**
     * 停止编解码线程
     */
    public void stopDecoding() {
        if (isFinish()) {
            return;
        }

        state.set(2);

        // Wakes a paused loop so that it can see state 2 and exit.
        resume();

        try {
            // Waits up to 30 ms for the thread to end. On timeout or error, the task is cancelled
            // with an interrupt, which ends a pause wait or a blocking put in the listener.
            future.get(30, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
        } catch (InterruptedException e) {
            future.cancel(true);
        } catch (ExecutionException e) {
            future.cancel(true);
        } catch (CancellationException e) {

        }

        // Clearing the future lets isFinish report true and allows start to submit a new thread.
        if (future.isDone()) {
            future = null;
        }
    }

    /**
     * 当前线程是否运行
     */
    public boolean isRunning() {
        return state.get() == 1;
    }

    /***
     * 判断线程是否结束
     */
    public boolean isFinish() {
        return future == null || future.isDone();
    }

    /**
     * Runs on the pool thread until it is stopped, reaches the end of the stream or range, or hits
     * a codec creation or input error. Those errors report finish to the listener.
     */
    private void run() {

        boolean flushDecoder = false; //解码器是否是新建的，新建的不需要刷新
        // The codec is created on the first run, or again after a stop that released it.
        if (codec == null) {// 重新创建与释放解码器
            try {
                codec = VideoEncoderUtil.createCodec(mediaFormat, surface, 0);
                codec.start();
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                    logErrorMsg("VideoHardDecoder:" + e.getMessage());
                }
                state.set(2);
                if (listener != null) {
                    listener.onVideoDecodeFinish();
                }
                return;
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                state.set(2);
                if (listener != null) {
                    listener.onVideoDecodeFinish();
                }
                return;
            }
            flushDecoder = true;
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        while (state.get() == 1) {
            // A paused loop waits here until resume is called. After waking, it leaves if
            // stopDecoding has set state 2.
            synchronized (pauseLock) {
                if (paused) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        state.set(2);
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    if (state.get() == 2) {
                        break;
                    }
                }
            }

            synchronized (seekLock) {
                if (seekPending) {
                    // Seeks to the sync sample at or before the target, so frames before the
                    // target are still decoded and delivered. For a codec reused from an earlier
                    // run or seek, flush discards the buffers of the old position.
                    extractor.seekTo(seekPosition, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    if (!flushDecoder) {
                        codec.flush();
                    }
                    seekPending = false;
                    inputEnded = false;
                    flushDecoder = false;
                }
            }

            if (!inputEnded) {
                // Waits up to 12 ms for a free input buffer. When none is ready, this iteration
                // only tries to drain output.
                int index = codec.dequeueInputBuffer(12000);
                if (index >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(index);
                    buffer.clear();// clear buffer
                    int dataLength = extractor.readSampleData(buffer, 0);
                    long inputTime = extractor.getSampleTime();
                    // When no sample is left, an empty end-of-stream buffer is queued.
                    inputEnded = dataLength < 0;
                    if (inputEnded) {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else if (dataLength >= 0) {
                        try {
                            int flags = extractor.getSampleFlags();
                            // Negative sample flags are passed as 0.
                            flags = flags > 0 ? flags : 0;
                            codec.queueInputBuffer(index, 0, dataLength, inputTime, flags);
                            extractor.advance();
                        } catch (Exception e) {
                            state.set(2);
                            inputEnded = true;
                            if (listener != null) {
                                listener.onVideoDecodeFinish();
                            }
                            break;
                        }
                    } else {//dataLength<0 读取样本失败
                        logErrorMsg("time:" + "000000");
                    }

                }
            }

            // A negative index, meaning no output yet or a format or buffer change, just restarts
            // the loop.
            int outIndex = codec.dequeueOutputBuffer(info, 12000);
            if (outIndex < 0) {
                continue;
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                codec.releaseOutputBuffer(outIndex, false);
                continue;
            }

            // Only real frames up to endTime are rendered. Example: with endTime 5_000_000, a
            // frame at 4_966_666 is rendered, while one at 5_033_333 is dropped and ends decoding
            // unless a seek is pending.
            boolean doRender = info.size != 0 && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0 && info.presentationTimeUs <= endTime;
            codec.releaseOutputBuffer(outIndex, doRender);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || info.presentationTimeUs > endTime) {
                // A pending seek resets the position on the next iteration, so reaching the end
                // here is not final.
                if (seekPending) {// 有待处理的seek，继续解码
                    continue;
                }
                inputEnded = true;
                state.set(2);
                if (listener != null) {
                    listener.onVideoDecodeFinish();
                }
                break;
            }

            // Called after the buffer is released with render true, so the Surface's consumer is
            // already receiving this frame when the listener waits for it.
            if (doRender && listener != null) {
                listener.onVideoDecodeData(info.presentationTimeUs);
            }

        }

        // With releaseCodecOnStop false, the codec stays configured for the next start and is
        // flushed at that run's first seek.
        if (releaseCodecOnStop) {// 重新创建与释放解码器
            codec.stop();
            codec.release();
            codec = null;
        }

        state.set(2);

    }

    /**
     * Stops the thread, then frees a codec kept across runs and the extractor. After this the
     * decoder cannot be started again, because start rejects a null extractor.
     */
    public void release() {
        stopDecoding();
        if (!releaseCodecOnStop && codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        state.set(3);
    }

}
