/*
 * Encodes GL texture frames into video by rendering them onto a MediaCodec input surface from a
 * pooled worker thread. start configures the codec from the format, binds the codec's input
 * surface to the RenderScreen under the shared GL context, starts the codec and submits the encode
 * loop. notifyTextureFrame paces and queues frames, and queueEndOfStream queues a marker with no
 * texture. The loop renders each queued frame and then hands encoded output to the listener. The
 * atomic state gates every entry point, and the loop itself releases the surface and codec when it
 * exits.
 */
package com.fenvevo.android.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.RenderScreen;
import com.fenvevo.android.util.ExecutorUtils2;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频硬编码（使用外部GlContext）
 * 1.MediaCodec创建InputSurface
 * 2.纹理帧渲染到InputSurface
 * 3.编码线程执行获得数据操作
 */
public class VideoHardEncoder {
    /**
     * Bounded to 20 entries, so put blocks the producer when the worker falls behind. Each queued
     * frame holds a texture reference that whoever removes it must decrement.
     */
    private LinkedBlockingQueue<EncodeFrame> frameQueue;

    protected MediaCodec codec;
    protected GlContext glEnvironment;

    private Surface inputSurface;
    protected RenderScreen renderScreen;
    private AtomicInteger state = new AtomicInteger(0);//0init 1start 2finish
    private OnVideoEncodeListener listener;
    private Future future;
    /**
     * True while an encode task is executing, including its teardown after a cancel.
     */
    private volatile boolean running;
    private long frameIntervalUs;
    /**
     * -1 means no frame has been accepted since the last start.
     */
    private long lastPts = -1;
    private int width, height;
    private MediaFormat format;

    /**
     * A null texture marks end of input. Frames queued by notifyTextureFrame carry their pts
     * multiplied by 1000.
     */
    static class EncodeFrame {
        public TextureFrame texture;
        public long pts;

        public EncodeFrame(TextureFrame texture, long pts) {
            this.texture = texture;
            this.pts = pts;
        }
    }

    /**
     * @param glEnvironment 外部GlEnvironment
     */
    public VideoHardEncoder(GlContext glEnvironment) {
        this.glEnvironment = glEnvironment;
        frameQueue = new LinkedBlockingQueue<>(20);
    }

    public void setOnVideoEncodeListener(OnVideoEncodeListener listener) {
        this.listener = listener;
    }

    /**
     * 开始编码
     *
     * @param format videoFormat
     */
    public void start(final MediaFormat format) throws IOException {
        // Refuses to start while the previous run is still marked started or its task has not
        // finished, including its teardown.
        if (state.get() == 1 || running || (future != null && !future.isDone()))
            throw new MediaException("encode is not finish");

        if (renderScreen == null) {
            renderScreen = new RenderScreen(glEnvironment);
        }

        //1.创建编码器
        codec = VideoEncoderUtil.createCodec(format, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Integer division of microseconds by frames per second; 30 fps gives 33333 us, and a
        // frame rate of 0 throws ArithmeticException.
        frameIntervalUs = 1000000 / format.getInteger(MediaFormat.KEY_FRAME_RATE);
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        //2.创建编码器输入Surface
        inputSurface = codec.createInputSurface();
        this.format = format;
        //把输入Surface设置到RenderScreen
        glEnvironment.makeCurrent();
        renderScreen.setSize(width, height);
        renderScreen.setSurface(inputSurface);
        glEnvironment.releaseCurrent();
        //3.启动编码器
        codec.start();
        state.set(1);
        // Reset so the first frame after a restart is accepted whatever pts the previous run
        // reached.
        lastPts = -1;

        future = ExecutorUtils2.submitFixed(new Runnable() {
            @Override
            public void run() {
                // Set inside the task so start also sees a task that is still tearing down.
                running = true;
                try {
                    Thread.currentThread().setName("video-hard-encoder" + hashCode());
                    VideoHardEncoder.this.run();
                } finally {
                    running = false;
                }
            }
        });
    }

    public void notifyTextureFrame(TextureFrame texture, long pts, boolean force) {
        if (state.get() != 1) {
            if (texture != null) texture.decrement();
            return;
        }

        // Frames arriving before the next slot are dropped. With an interval of 33333 and lastPts
        // 1000000, pts 1020000 is dropped, while pts 1040000 is accepted and stamped 1033333 so
        // that output timestamps stay evenly spaced.
        if (lastPts != -1 && lastPts + frameIntervalUs > pts) {
            return;
        }

        if (null != texture) {
            lastPts = (lastPts == -1) ? pts : lastPts + frameIntervalUs;
            // The extra reference keeps the texture alive until the worker or stop decrements it;
            // the microsecond pts is scaled by 1000 to nanoseconds.
            EncodeFrame frame = new EncodeFrame(texture.increment(), lastPts * 1000);
            try {
                frameQueue.put(frame);
            } catch (InterruptedException e) {
                frame.texture.decrement();
                if (LogUtils2.DEBUG) e.printStackTrace();
            }
        }
    }

    /**
     * 停止编码，编码会延迟停止
     */
    public void queueEndOfStream(long pts) {
        // After this marker the worker signals end of input and then only drains output until the
        // codec reports end of stream.
        if (state.get() != 1) return;
        try {
            frameQueue.put(new EncodeFrame(null, pts));
        } catch (InterruptedException e) {
            if (LogUtils2.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Setting state to 2 makes the loop exit at its next check. If the task does not end within 20
     * ms it is cancelled with an interrupt, which also breaks a blocking take. future is cleared
     * only once the task is done.
     */
    public void stop() {
        if (future != null && !future.isDone()) {
            state.set(2);
            try {
                future.get(20, TimeUnit.MILLISECONDS);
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

            //释放掉队列数据
            if (frameQueue.size() > 0) {
                EncodeFrame frame = frameQueue.poll();
                while (frame != null) {
                    if (frame.texture != null) frame.texture.decrement();
                    try {
                        frame = frameQueue.poll(5, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        if (LogUtils2.DEBUG) e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each iteration takes one frame, blocking until one arrives unless end of input was
     * signalled, renders it into the input surface, then waits for at most one output buffer.
     */
    private void run() {
        if (codec == null || inputSurface == null) return;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer[] outBuffers = codec.getOutputBuffers();

        //is5ms：已发送输入结束信号，不再从队列取帧
        //结束帧：队列取出数据为null ,或者MediaCodec.BUFFER_FLAG_END_OF_STREAM
        boolean is5ms = false;
        do {
            // The only way stop can end the loop without an interrupt.
            if (state.get() != 1) break;
            if (!is5ms) {
                try {
                    EncodeFrame temp = frameQueue.take();
                    //结束帧
                    if (temp.texture == null) {
                        codec.signalEndOfInputStream();
                        is5ms = true;
                    } else {
                        if (temp.texture.isValid()) {
                            glEnvironment.makeCurrent();
                            renderScreen.render(temp.pts, temp.texture);
                            temp.texture.decrement();
                            glEnvironment.releaseCurrent();
                        }
                    }
                } catch (InterruptedException e) {
                    if (LogUtils2.DEBUG) e.printStackTrace();
                    // An interrupt from cancel leads straight to teardown.
                    break;
                }
            }

            //等待输出数据最多12毫秒
            int outIndex = codec.dequeueOutputBuffer(bufferInfo, 12000);
            if (outIndex >= 0) {
                // Codec config data is not forwarded; the output format reaches the listener
                // through INFO_OUTPUT_FORMAT_CHANGED instead.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    codec.releaseOutputBuffer(outIndex, false);
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                    ByteBuffer dat = outBuffers[outIndex];
                    OnVideoEncodeListener listener = this.listener;
                    if (null != listener) {
                        // The buffer goes back to the codec right after this call, so the listener
                        // must consume it before returning.
                        listener.onVideoEncodeData(dat, bufferInfo);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                } else {
                    codec.releaseOutputBuffer(outIndex, false);
                    state.set(2);
                    OnVideoEncodeListener listener = this.listener;
                    if (null != listener) listener.onVideoEncodeFinish();
                    break;
                }
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = codec.getOutputFormat();
                OnVideoEncodeListener listener = this.listener;
                if (null != listener) listener.onVideoFormatChange(newFormat);
            }
        } while (true);
        // Runs on the worker thread after the loop ends. Nulling codec and inputSurface makes a
        // later run return at once unless start has created new ones.
        state.set(2);
        renderScreen.release();
        inputSurface.release();
        inputSurface = null;
        codec.stop();
        codec.release();
        codec = null;
    }
}
