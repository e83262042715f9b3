/*
 * Holds the audio layers of one scene, indexed by name as well, and mixes them into a single frame
 * per timestamp. prepare drops layers that fail to prepare and extends endTime to the latest layer
 * end. mixFrame first asks every layer whether it is active, which starts or stops layer
 * processors, then mixes the active layers' frames into the first one found. enableLayer and
 * disableLayer find a layer by prefixed name and move its time window to the given pts.
 */
package com.fenvevo.android.model;

import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.base.AudioData;
import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.util.LogUtils2;
import com.youku.editmedia.jni.AudioMixer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AudioScene extends TimedScene {
    protected ArrayList<AudioLayer> layers = new ArrayList<>();
    /**
     * Keyed by the already prefixed layer name; a duplicate name replaces the map entry while the
     * list keeps both layers.
     */
    protected HashMap<String, AudioLayer> layersByName = new HashMap<>();

    public AudioScene(long startTime, long endTime) {
        super("AudioScene", startTime, endTime);
    }

    //添加音频层
    public void addLayer(AudioLayer audioLayer) {
        layers.add(audioLayer);
        layersByName.put(audioLayer.name, audioLayer);
    }

    /**
     * 添加多个音频层
     */
    public void addLayers(ArrayList<AudioLayer> audioLayers) {
        layers.addAll(audioLayers);
        for (AudioLayer layer : audioLayers) {
            layersByName.put(layer.name, layer);
        }
    }

    //做好音频文件的准备
    public void prepare(AudioConfig audioConfig) throws IOException {
        int count = layers.size();
        // An explicit iterator allows removing a failed layer during the loop.
        for (Iterator<AudioLayer> iterator = layers.iterator(); iterator.hasNext(); ) {
            AudioLayer layer = iterator.next();
            try {
                layer.prepare(audioConfig);//遍历准备音频文件
                if (layer.endTime > endTime) {
                    endTime = layer.endTime;//计算时长endTime
                }
            } catch (IOException e) {
                if (LogUtils2.DEBUG) e.printStackTrace();
                LogUtils2.logErrorMsg("AudioScene:" + e.getMessage());
                iterator.remove();
            }
        }
        // Throws only when there were layers and every one failed; an empty scene passes.
        if (count > 0 && layers.size() == 0) {
            throw new MediaException("all audio files are abnormal");
        }
    }

    //将音频层逻辑停止了
    @Override
    public void stop() {
        for (AudioLayer layer : layers) {
            layer.stop();
        }
    }

    @Override
    public void seekTo(long timeUs) {
        for (AudioLayer layer : layers) {
            layer.seekTo(timeUs);
        }
    }

    //音频层逻辑销毁掉
    @Override
    public void release() {
        for (AudioLayer layer : layers) {
            layer.release();
        }
    }

    /**
     * mix frame audio data
     *
     * @return audioData
     */
    public AudioData mixFrame(long timeUs) {
        // Returns null when no layer is active, which the engine turns into silence or the end of
        // audio.
        if (!checkRange(timeUs)) {
            return null;
        }
        //具体的混音处理
        AudioData output = null;
        for (AudioLayer layer : layers) {
            AudioData audioData = layer.getAudioFrame(timeUs);
            if (audioData == null) {
                continue;
            }
            if (output == null) {
                // The first layer's frame becomes the mix buffer, and later layers are mixed into
                // its data in place.
                output = audioData;
            } else {
                //音频信号的叠加
                AudioMixer.mixAudio(output.data, audioData.data, output.size, audioData.size);
            }
        }
        if (output != null) {
            output.pts = timeUs;
        }
        return output;
    }

    //针对音频的，时间区间中，针对所有的音频层遍历，判断是否时间位于区间时长内做叠加处理
    @Override
    public boolean checkRange(long timeUs) {
        boolean result = false;
        // There is no early exit, so every layer's isActiveAt runs and each layer is started or
        // stopped for this time.
        for (AudioLayer layer : layers) {
            if (layer.isActiveAt(timeUs)) {
                result = true;
            }
        }
        return result;
    }

    public static AudioLayer createLayer(String type, long start, long duration) {
        AudioLayer layer;
        // The end is start plus duration, and the type string becomes the layer name with the
        // audio_ prefix.
        layer = new AudioLayer(type, start, start + duration);
        return layer;
    }

    public void enableLayer(String name, long currentPts) {
        AudioLayer layer = layersByName.get(AudioLayer.prefixedName(name));
        if (layer != null) {
            layer.stop();
            layer.enabled = true;
            layer.startTime = currentPts;
            // Restarts the layer at the current pts with its original duration, clamping endTime
            // to Long.MAX_VALUE when the sum would overflow.
            if ((Long.MAX_VALUE - layer.duration) > currentPts) {
                layer.endTime = layer.duration + currentPts;
            } else {
                layer.endTime = Long.MAX_VALUE;
            }
        }
    }

    public void disableLayer(String name, long currentPts) {
        AudioLayer layer = layersByName.get(AudioLayer.prefixedName(name));
        if (layer != null) {
            layer.stop();
            layer.enabled = false;
            // A zero-length window at the current pts, together with enabled false, keeps the
            // layer silent.
            layer.startTime = currentPts;
            layer.endTime = currentPts;
        }
    }
}
