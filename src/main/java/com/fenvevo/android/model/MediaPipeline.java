/*
 * Connects video scenes and audio clips to a video engine and an audio engine that share one
 * GlContext, and sends their output to a preview player or a transcoder. The intended order is to
 * add sources, then prepare, which passes getDuration to the audio engine and so needs the sources
 * in place, then attachView or transcodeTo, then start. pause, resume and stop go to both engines
 * and to whichever outputs exist.
 */
package com.fenvevo.android.model;

import android.media.MediaFormat;
import android.view.SurfaceView;

import com.fenvevo.android.audio.AudioCodecUtils;
import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.audio.AudioSourceOutput;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.media.MediaPlayerOutput;
import com.fenvevo.android.media.OnPlayerListener;
import com.fenvevo.android.media.OnTranscodeListener;
import com.fenvevo.android.media.TranscodeOutput;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.video.GraphicsSourceOutput;
import com.fenvevo.android.video.VideoConfig;
import com.fenvevo.android.video.VideoEncoderUtil;

import java.io.IOException;

public class MediaPipeline {

    private AudioConfig audioSource;
    private VideoConfig videoSource;
    private VideoEditorEngine videoTrack;
    private AudioEditorEngine audioMixer;

    private TranscodeOutput transcoder;

    private MediaPlayerOutput player;

    private GlContext glContext;

    public MediaPipeline(VideoConfig source, AudioConfig audioSource,int poolSize) {
        this.videoSource = source;
        this.audioSource = audioSource;
        // poolSize goes to both engines, and the video engine takes its frame rate and size from
        // the video config.
        videoTrack = new VideoEditorEngine(source.frameRate, new Size(source.width, source.height),poolSize);
        audioMixer = new AudioEditorEngine(poolSize);

        glContext = new GlContext(true);
    }

    public MediaPipeline(VideoConfig source,int poolSize) {
        this(source, AudioConfig.createDefault(),poolSize);
    }

    public void addVideoOutput(GraphicsSourceOutput source) {
        if (source != null) {
            videoTrack.addOutput(source);
        }
    }

    public void addAudioOutput(AudioSourceOutput source) {
        if (source != null) {
            audioMixer.addOutput(source);
        }
    }

    /**
     * One VideoScene is registered with both engines, the audio engine receiving the shared audio
     * config.
     */
    public void addTrackSource(VideoScene source) {
        videoTrack.addScene(source);
        audioMixer.addScene(source, audioSource);
    }

    public void addAudioClip(AudioLayer source) {
        audioMixer.addTrack(source, audioSource);
    }

    public void prepare() throws IOException {
        videoTrack.prepare(glContext, videoSource);
        audioMixer.prepare(audioSource);
        audioMixer.setDuration(getDuration());
    }

    /**
     * The player is created and added as an output only once; later calls prepare it again and
     * replace its listener.
     */
    public void attachView(SurfaceView surfaceView, OnPlayerListener listener) throws IOException {
        if (player == null) {
            player = new MediaPlayerOutput(glContext);
            addVideoOutput(player);
            addAudioOutput(player);
        }

        player.prepare(audioSource, surfaceView);
        player.setPlayerListener(listener);
    }

    public void transcodeTo(String outPath, OnTranscodeListener listener) throws IOException {
        if (transcoder == null) {
            transcoder = new TranscodeOutput(glContext);
        }
        MediaFormat videoFormat = VideoEncoderUtil.createEncodeFormat(videoSource);
        MediaFormat audioFormat = AudioCodecUtils.createMediaFormat(audioSource);
        // Sets the encoder frame rate to 30, whatever value the format built from videoSource
        // holds.
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        transcoder.start(outPath, videoFormat, audioFormat, true, listener);
        transcoder.setDuration(getDuration());
        // Outputs are added after the transcoder has started and received its duration.
        addVideoOutput(transcoder);
        addAudioOutput(transcoder);
    }

    /**
     * Detaches the transcoder from both engines without stopping it.
     */
    public void removeTranscoder() {
        videoTrack.removeOutput(transcoder);
        audioMixer.removeOutput(transcoder);
    }

    public void start() {
        videoTrack.start();
        audioMixer.start();
    }

    /**
     * Only the transcoder is stopped here; the player is left as it is.
     */
    public void stop() {
        videoTrack.stop();
        audioMixer.stop();

        if (transcoder != null) {
            transcoder.stop();
        }
    }

    public void pause() {
        videoTrack.pause();
        audioMixer.pause();

        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        videoTrack.resume();
        audioMixer.resume();

        if (player != null) {
            player.resume();
        }
    }

    public void release() {
        audioMixer.release();
        if (player != null) {
            player.release();
        }
        videoTrack.release();
    }

    /**
     * Whichever engine runs longer sets the length; for example, video 10000 and audio 12000 give
     * 12000.
     */
    public long getDuration() {
        long dur = videoTrack.getDuration();
        long audioDur = audioMixer.getDuration();

        return Math.max(dur, audioDur);
    }

    public GlContext getGlContext() {
        return glContext;
    }

    /**
     * Passes the path to the audio engine as a request to enable a track.
     */
    public void setAudioPath(String audioPath) {
        audioMixer.requestEnableTrack(audioPath);
    }

    /**
     * Passes the path to the audio engine as a request to disable a track.
     */
    public void setAudioFallbackPath(String fallbackAudio) {
        audioMixer.requestDisableTrack(fallbackAudio);
    }
}
