/*
 * A timed audio layer that pulls frames from an AudioInputProcessor, converting scene time to
 * layer time and scaling volume. isActiveAt decides whether the layer plays at a time and, as a
 * side effect, starts the processor when entering its window or a pre-start window and stops it
 * when leaving.
 */
package com.fenvevo.android.model;

import android.text.TextUtils;

import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.base.AudioData;
import com.fenvevo.android.processor.AudioInputProcessor;
import com.youku.editmedia.jni.AudioMixer;

import java.io.IOException;

public class AudioLayer extends TimedLayer {

    protected AudioInputProcessor processor;
    //是否在运行中
    protected volatile boolean isStart;
    //可通过禁用，减少中间的计算过程
    protected boolean enabled = true;
    //音量
    private float volume = 1.0f;

    //背景音频操作
    public static final int LAYER_ACTION_BACKGROUND = 0x1001;

    public AudioLayer(long startTime, long endTime) {
        super("AudioLayer", startTime, endTime);
    }

    public AudioLayer(String name, long startTime, long endTime) {
        super(name, startTime, endTime);
        // A non-empty name is stored as audio_ plus the name, the same form AudioScene uses for
        // name lookups.
        this.name = TextUtils.isEmpty(name) ? this.name : prefixedName(name);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public AudioLayer setProcessor(AudioInputProcessor processor) {
        this.processor = processor;
        return this;
    }

    //准备音频处理器
    public void prepare(AudioConfig audioConfig) throws IOException {
        processor.prepare(audioConfig);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //播放逻辑
    @Override
    public void start() {
        if (isStart) {
            return;
        }

        processor.start();
        isStart = true;
    }

    @Override
    public void seekTo(long timeUs) {
        if (!isActiveAt(timeUs)) {
            return;
        }
        start();
        if (isStart && processor != null) {
            // The processor seeks in layer time: a seek to 3000000 with startTime 1000000 asks for
            // 2000000.
            processor.seekTo(timeUs - startTime);
        }
    }

    //停止播放
    @Override
    public void stop() {
        if (isStart) {
            processor.stop();
            isStart = false;
        }
    }

    //释放处理器
    @Override
    public void release() {
        processor.release();
    }

    public AudioData getAudioFrame(long timeUs) {
        if (!isActiveAt(timeUs)) {
            return null;
        }
        //获取音頻幀數据
        AudioData audioData = processor.getAudioFrameByPts(timeUs - startTime);
        //做音量大小调正
        if (audioData != null && volume != 1.0f) {
            // Volume is applied in place on the returned buffer, only when it differs from 1.0.
            AudioMixer.adjustAudio(audioData.data, 0, audioData.size, volume);
        }
        return audioData;
    }

    public static String prefixedName(String name) {
        return TextUtils.isEmpty(name) ? null : "audio_" + name;
    }

    //判断层是否能够被播放
    public boolean isActiveAt(long timeUs) {
        // A disabled layer reports inactive without stopping a processor that is running.
        if (!enabled) {
            return false;
        }
        //层与播放帧的时间区间处理
        // 判断是否需要预热 , render and preStartOffset is not zero
        if (processor.preStartOffset() != 0 && startTime > timeUs && (startTime - processor.preStartOffset()) < timeUs) {
            // 预热
            if (!isStart) {
                start();
            }
            return false;
        }

        // Both ends of the window are inclusive.
        if (timeUs >= startTime && timeUs <= endTime) {
            if (!isStart) {     //进入区间时启动
                start();
            }
            return true;
        } else if (isStart) {
            stop();//超出区间则停止
        }
        return false;//超出音频时长的时候，直接返回false
    }
}
