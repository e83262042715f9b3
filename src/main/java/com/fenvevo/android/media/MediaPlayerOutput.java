/*
 * Plays decoded media: each video frame goes to a SurfaceRenderer and each audio buffer to an
 * AudioPlayer, and the two callback threads meet on the shared monitor lock. When firstFrameNeeded
 * is set, at open or after a completion, syncStart holds the first stream to arrive until the
 * other one shows up. It then resets both frame counters and reports startRealPlay.
 * audioEndPending serves as both the start handshake flag and the end gate: syncStart leaves it
 * true, so the first end signal only clears it and the second reports onPlayComplete.
 */
package com.fenvevo.android.media;

import android.view.SurfaceView;

import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.audio.AudioPlayer;
import com.fenvevo.android.audio.AudioSourceOutput;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.video.GraphicsSourceOutput;
import com.fenvevo.android.video.SurfaceRenderer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于视频播放
 */
public class MediaPlayerOutput implements AudioSourceOutput, GraphicsSourceOutput {
    private AudioPlayer audioPlayer;
    private SurfaceRenderer videoRenderer;
    private OnPlayerListener listener;

    /**
     * 音视频对其时候的锁，播放时候会常驻线程
     */
    private Object lock = new Object();
    /**
     * 记录播放时间
     */
    private volatile long currentTime;
    /**
     * 判断logicVideoEnd信号还是logicAudioEnd信号
     */
    private volatile AtomicBoolean audioEndPending = new AtomicBoolean(false);
    /**
     * 播放完成或者开播的第一帧
     */
    private volatile AtomicBoolean firstFrameNeeded = new AtomicBoolean(true);
    /**
     * Per-stream frame counters. syncStart and release set them to zero, each frame that has a
     * successor decrements its own, and waitForSync compares the pair.
     */
    private volatile AtomicInteger audioFrameCount = new AtomicInteger(0);
    private volatile AtomicInteger videoFrameCount = new AtomicInteger(0);

    public MediaPlayerOutput(GlContext glContext) {
        audioPlayer = new AudioPlayer();
        videoRenderer = new SurfaceRenderer(glContext);
    }

    public void setPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }


    /**
     * 播放之前的准备工作
     *
     * @param audioConfig
     * @throws IOException
     */
    public void prepare(AudioConfig audioConfig, SurfaceView surfaceView) throws IOException {
        // Audio is optional, and when given it starts playing at once, while video only receives
        // its target surface.
        if (audioConfig != null) {
            audioPlayer.prepare(audioConfig);
            audioPlayer.play();
        }
        videoRenderer.setSurfaceView(surfaceView);

    }

    @Override
    public void notifyTextureFrame(TextureFrame textureFrame, long timeStampInNs, boolean hasNextFrame) {
        // The frame is drawn before the sync handshake, so the first video frame shows while
        // waiting for audio.
        videoRenderer.renderFrame(textureFrame);

        syncStart();

        // The last frame, with hasNextFrame false, skips both the count and the pacing.
        if (hasNextFrame) {
            int res = videoFrameCount.decrementAndGet();
            waitForSync(res, audioFrameCount.get());
        }
    }

    @Override
    public void signalVideoEnd(long timeStampInNs) {
        if (audioEndPending.compareAndSet(true, false)) {
            //如果音频还没有播放完成那么不认为是完成,在这种videoFrame比audio先完成的情况下
            //我们应该认为video只是开始完成了一次重播
            return;
        }
        firstFrameNeeded.set(true);
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    @Override
    public void notifyAudioFrame(long timeStampInNs, byte[] buffer, boolean hasNextFrame) {
        // The handshake and pacing run before the buffer reaches the player, so audio output
        // blocks along with them.
        syncStart();

        if (hasNextFrame) {
            int res = audioFrameCount.decrementAndGet();
            waitForSync(res, videoFrameCount.get());
        }

        audioPlayer.notifyAudioFrame(timeStampInNs, buffer, hasNextFrame);
        // The player time and onPlayTime follow audio timestamps, not video ones.
        currentTime = timeStampInNs;

        if (listener != null) {
            listener.onPlayTime(currentTime);
        }
    }

    @Override
    public void signalAudioEnd(long timeStampInNs) {
        // The player timestamp and currentTime are reset even when this end signal is swallowed by
        // the gate below.
        audioPlayer.resetTimestamp(timeStampInNs);
        currentTime = timeStampInNs;
        if (audioEndPending.compareAndSet(true, false)) {
            return;
        }
        firstFrameNeeded.set(true);
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    /**
     * 音视频同步开始
     */
    private void syncStart() {
        if (!firstFrameNeeded.get()) {
            return;
        }
        // The first stream to arrive flips audioEndPending from false to true and waits, and the
        // next one finds it true and notifies. wait() gives up every hold this thread has on lock,
        // including the outer block, so the other stream can enter.
        synchronized (lock) {
        if (audioEndPending.compareAndSet(false, true)) {
            //这里要防止videoFrameCount速度太快卡死在音频上,如果暂停直接执行结束
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    if (LogUtils2.DEBUG) {
                        e.printStackTrace();
                        LogUtils2.logErrorMsg("MediaPlayerOutput:" + e.getMessage());
                    }
                }
            }
        } else {
            synchronized (lock) {
                lock.notify();
            }
        }
        }

        // Only the thread that clears the flag reports startRealPlay and zeroes the counters, so
        // this runs once per start.
        if (firstFrameNeeded.compareAndSet(true, false)) {
            if (listener != null) {
                listener.startRealPlay();
            }
            audioFrameCount.set(0);
            videoFrameCount.set(0);
        }
    }

    /**
     * 音视频对齐动作
     *
     * @param audioCount 除当前帧之外剩余的还有几帧待播放的帧数量
     * @param videoCount syncStart 之后执行waitForSync
     *                   此时audioCount不应该为本次videoEnd之前的Count应该是当前videoExcute之后的Count
     */
    private void waitForSync(int audioCount, int videoCount) {
        // A count of 1 or more passes straight through. A count of exactly 0 while the other
        // stream still has frames waits on lock. Anything else wakes one waiter and reports
        // seekToFinish.
        if (audioCount >= 1) {
            return;
        }
        if (audioCount == 0 && videoCount > 0) {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    if (LogUtils2.DEBUG) {
                        e.printStackTrace();
                        LogUtils2.logErrorMsg("MediaPlayerOutput:" + e.getMessage());
                    }
                }
            }
        } else {
            //audio and video both times up
            synchronized (lock) {
                lock.notify();
            }
            if (listener != null) {
                listener.seekToFinish();
            }
        }
    }

    @Override
    public boolean needFillFrame() {
        return false;
    }

    @Override
    public boolean needRenderToScreen() {
        return true;
    }

    public void resume() {
        LogUtils2.logDebugMsg("audio resume");
        audioPlayer.play();
    }

    public void pause() {
        LogUtils2.logDebugMsg("audio pause");
        audioPlayer.pause();
    }

    public void release() {
        audioFrameCount.set(0);
        videoFrameCount.set(0);
        // With audioEndPending true, a later syncStart notifies rather than waits. The notify
        // wakes one thread blocked on lock before the player and renderer are freed.
        audioEndPending.set(true);
        synchronized (lock) {
            lock.notify();
        }
        audioPlayer.stop();
        audioPlayer.release();
        videoRenderer.release();
    }

}
