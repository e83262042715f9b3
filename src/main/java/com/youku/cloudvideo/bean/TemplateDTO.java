/*
 * The root of a parsed template: size, frame rate, scenes, global layers, music, transitions and
 * animations. The transfer and animation lists are indexed by id in maps that stay empty until
 * init() is called after parsing. The mixing volumes default to 1.0 and can be changed at runtime.
 */
package com.youku.cloudvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.cloudvideo.TemplateItemDto;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateDTO extends BaseDTO {
    public String templateId;
    public String version;
    public String name;
    public int width;
    public int height;
    public String orientation;
    public int scenesMin;
    public int scenesMax;
    public int scenesBest;
    public int frameRate;
    public ArrayList<ContentSceneDTO> global;
    public Object filter;
    public MusicDTO music;
    public ArrayList<SceneDTO> scene;
    public ArrayList<TransferDTO> transfer;
    public ArrayList<AnimationDTO> animation;
    public TemplateItemDto templateItemDto;

    /**
     * Excluded from JSON, so it stays false until code sets it.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean hasVideoSoundtrack = false; // 模版是否有视频配乐

    @JSONField(deserialize = false, serialize = false)
    public HashMap<String, TransferDTO> transferMap = new HashMap<>(5);

    @JSONField(deserialize = false, serialize = false)
    public HashMap<String, AnimationDTO> animationMap = new HashMap<>(5);

    public float backgroundVolume = 1.0f;
    public float soundtrackVolume = 1.0f;

    /**
     * Must run after deserialization, before anything reads transferMap or animationMap. An entry
     * whose id repeats overwrites the earlier one, so the last entry wins.
     */
    public void init() {
        if (transfer != null && transfer.size() > 0) {
            for (TransferDTO t : transfer) {
                transferMap.put(t.id, t);
            }
        }

        if (animation != null && animation.size() > 0) {
            for (AnimationDTO animationDTO : animation) {
                animationMap.put(animationDTO.id, animationDTO);
            }
        }
    }

    public ContentSceneDTO globalScene() {
        if (global != null && global.size() > 0) {
            return global.get(0);
        }
        return null;
    }

    public ArrayList<ContentSceneDTO> getGlobalScenes() {
        return global;
    }

    public int frameRate() {
        // A missing, zero or negative frame rate becomes 30.
        return frameRate <= 0 ? 30 : frameRate;
    }

    /**
     * 片尾场景的时长，最后一个场景不是片尾时为0
     */
    public long gSuffixDuration() {
        // Only the last scene is checked. If it is a suffix with offset 1 and duration 3, the
        // result is 1000 + 3000 = 4000; otherwise it is 0.
        if (scene == null || scene.isEmpty()) {
            return 0;
        }
        final int size = scene.size();
        SceneDTO lastSceneDto = scene.get(size - 1);
        if (lastSceneDto.isSuffixScene()) {
            return lastSceneDto.gDuration() + lastSceneDto.gOffSet();
        }
        return 0;
    }

    public void setBackgroundVolume(float value) {
        backgroundVolume = value;
    }

    public void setSoundtrackVolume(float value) {
        soundtrackVolume = value;
    }

    public float getSoundtrackVolume() {
        return soundtrackVolume;
    }

    public float getBackgroundVolume() {
        return backgroundVolume;
    }
}
