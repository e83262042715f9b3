/*
 * Sends decoded frames to encoders instead of the screen: texture frames go to a VideoHardEncoder
 * and audio buffers to AudioEncoders. Both encoders hand their output to one MediaTranscoder that
 * writes outputPath. start must run before frames arrive, and it starts the transcoder, then the
 * optional audio encoder, then the video encoder. Each end signal closes its stream: ended audio
 * encoders leave the list and videoEncoder is nulled, so later frames of that stream are dropped.
 * Frame callbacks and end signals share this object's monitor with the list updates in start and
 * stop.
 */
package com.fenvevo.android.media;

import android.media.MediaFormat;
import android.text.TextUtils;

import com.fenvevo.android.audio.AudioEncoder;
import com.fenvevo.android.audio.AudioSourceOutput;
import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.video.GraphicsSourceOutput;
import com.fenvevo.android.video.VideoHardEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音视频合成使用
 *
 */
public class TranscodeOutput implements AudioSourceOutput, GraphicsSourceOutput {
    /**
     * Held so that a setDuration made before start still reaches the transcoder created there.
     */
    private long duration;
    private MediaTranscoder transcoder;
    private GlContext glContext;
    private ArrayList<AudioEncoder> audioEncoders = new ArrayList<>();
    private VideoHardEncoder videoEncoder;

    public TranscodeOutput(GlContext glContext) {
        this.glContext = glContext;
    }

    @Override
    public boolean needFillFrame() {
        return true;
    }

    @Override
    public boolean needRenderToScreen() {
        return false;
    }


    /**
     * 启动
     *
     * @throws IOException
     */
    public void start(String outputPath, MediaFormat videoMediaFormat, MediaFormat audio_mediaformat, boolean needAudio, OnTranscodeListener callback) throws IOException {
        // This guard applies only while a video encoder is live. After signalVideoEnd nulls it,
        // start can run again and build a new transcoder.
        if (videoEncoder != null) {
            throw new MediaException("videoHardEncoder Created");
        }

        if (TextUtils.isEmpty(outputPath)) {
            throw new MediaException("file path is empty");
        }
        if (videoMediaFormat == null) {
            throw new MediaException("videoMediaFormat is null");
        }

        //create transcoder
        transcoder = new MediaTranscoder();
        // The transcoder is configured and started before any encoder that feeds it.
        transcoder.setDuration(duration);
        transcoder.setOutput(outputPath, needAudio);
        transcoder.setListener(callback);
        transcoder.start();

        if (needAudio) {
            AudioEncoder audioEncoder = new AudioEncoder();
            //we have sound and give transcoder a sound
            transcoder.setHasAudio(true);
            // The transcoder is marked as having audio and registered as listener before the audio
            // encoder starts.
            audioEncoder.addListener(transcoder);
            audioEncoder.start(audio_mediaformat);
            synchronized (this) {
                // The encoder is added under the monitor because the frame callbacks iterate this
                // list.
                audioEncoders.add(audioEncoder);
            }
        }

        //create video hard encoder
        videoEncoder = new VideoHardEncoder(glContext);
        videoEncoder.setOnVideoEncodeListener(transcoder);
        videoEncoder.start(videoMediaFormat);
    }

    /**
     * 给转换器设置时长
     *
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
        // Before start, only the field changes.
        if (transcoder != null) {
            transcoder.setDuration(duration);
        }
    }

    @Override
    public synchronized void notifyAudioFrame(long timeStampInNs, byte[] buffer, boolean hasNextFrame) {
        // The list is empty when audio was not requested or has already ended.
        if (audioEncoders.isEmpty()) {
            return;
        }
        for (AudioEncoder audioEncoder : audioEncoders) {
            audioEncoder.notifyAudioFrame(timeStampInNs, buffer, hasNextFrame);
        }
    }

    @Override
    public synchronized void signalAudioEnd(long timeStampInNs) {
        if (audioEncoders.isEmpty()) {
            return;
        }
        for (Iterator<AudioEncoder> iterator = audioEncoders.iterator(); iterator.hasNext(); ) {
            AudioEncoder audioEncoder = iterator.next();
            // Each encoder gets the end timestamp and is then removed, so the list empties and
            // further audio frames are ignored.
            audioEncoder.signalAudioEnd(timeStampInNs);
            //已经给音频停了的文件做了标志进行停止
            iterator.remove();
        }
    }

    @Override
    public synchronized void notifyTextureFrame(TextureFrame textureFrame, long timeStampInNs, boolean hasNextFrame) {
        if (videoEncoder != null) {
            videoEncoder.notifyTextureFrame(textureFrame, timeStampInNs, hasNextFrame);
        }
    }

    @Override
    public synchronized void signalVideoEnd(long timeStampInNs) {
        if (videoEncoder != null) {
            videoEncoder.queueEndOfStream(timeStampInNs);
            // Nulling the encoder after queuing end of stream drops later frames, keeps stop from
            // stopping it again, and lets start run again.
            videoEncoder = null;
        }
    }

    /**
     * Only the audio encoder list is read under the lock of the frame callbacks. Encoders stop before the transcoder. Audio
     * encoders that already ended are no longer in the list.
     */
    public void stop() {

        // Read outside the monitor; it is null once end of stream has been signaled.
        if (videoEncoder != null) {
            videoEncoder.stop();
        }

        ArrayList<AudioEncoder> encoders;
        synchronized (this) {
            encoders = new ArrayList<>(audioEncoders);
        }
        for (AudioEncoder audioEncoder : encoders) {
            audioEncoder.stop();
        }


        if (transcoder != null) {
            transcoder.stop();
        }
    }
}
