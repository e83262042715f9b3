/*
 * Describes one scene of a template: its content layers, subtitles and transitions. It also adds
 * runtime-only timing fields that are set outside JSON. The getters take the first subtitle, the
 * first valid transition or the first material layer. The show-time helpers add a fixed 100000
 * lead to sceneStartTime.
 */
package com.youku.cloudvideo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SceneDTO extends BaseDTO {
    public String id;
    public String name;
    public String type;
    public int offset;
    public int duration;
    public ArrayList<ContentSceneDTO> contentScene;
    public ArrayList<SubTitleDTO> subTitle;
    public ArrayList<TransferDTO> transfer;


    /**
     * These three fields are never read from or written to JSON, so callers must set them after
     * parsing.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isNull = false;
    @JSONField(deserialize = false, serialize = false)
    public long sceneStartTime;//场景开始时间
    @JSONField(deserialize = false, serialize = false)
    public long showStartTime;

    public SubTitleDTO gSubTitle() {
        if (subTitle != null && subTitle.size() > 0) {
            return subTitle.get(0);
        }
        return null;
    }

    public TransferDTO gTransfer() {
        // Only the first transition is considered, and it is returned only if isVaild(); a later
        // valid entry is never returned.
        if (transfer != null && transfer.size() > 0 && transfer.get(0).isVaild()) {
            return transfer.get(0);
        }
        return null;
    }

    public ContentSceneDTO gMaterialScene() {
        if (contentScene != null && contentScene.size() > 0) {
            for (ContentSceneDTO contentSceneDTO : contentScene) {
                if (contentSceneDTO.isMaterial()) {
                    return contentSceneDTO;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the first non-null material layer in place. It does nothing when there is none or
     * the list is empty.
     */
    public void setMaterialScene(ContentSceneDTO contentSceneDTO) {
        if (contentScene != null && contentScene.size() > 0) {
            for (int i = 0; i < contentScene.size(); i++) {
                if (contentScene.get(i) != null && contentScene.get(i).isMaterial()) {
                    contentScene.set(i, contentSceneDTO);
                    break;
                }
            }
        }
    }

    public int gDuration() {
        return duration * 1000;
    }

    public int gOffSet() {
        return offset * 1000;
    }

    /**
     * If there is a material layer, its validity decides. Otherwise "suffix" and "prefix" scenes,
     * or any scene with at least one content layer, count as valid.
     */
    public boolean isValid() {
        ContentSceneDTO scene = gMaterialScene();
        if (scene != null) {
            return scene.isValidMaterial();
        }
        return TextUtils.equals(type, "suffix")
                || TextUtils.equals(type, "prefix")
                || (contentScene != null && contentScene.size() > 0);
    }

    public boolean isSuffixScene() {
        return TextUtils.equals(type, "suffix");
    }

    public long getSubtitleShowTime() {
        SubTitleDTO subTitleDTO = gSubTitle();
        if (subTitleDTO != null && subTitleDTO.isValid()) {
            // This test holds only when the scaled subtitle offset is positive. For example,
            // sceneStartTime 5000000 and offset 2 give 5000000 + 2000 + 100000 = 5102000, while
            // offset 0 gives 5100000.
            if (sceneStartTime + subTitleDTO.gOffset() > sceneStartTime) {
                return sceneStartTime + subTitleDTO.gOffset() + 100000L;
            } else {
                return sceneStartTime + 100000L;
            }
        }
        return -1;
    }

    public long getMaterialSceneShowTime() {
        ContentSceneDTO contentSceneDTO = gMaterialScene();
        if (contentSceneDTO != null && contentSceneDTO.isValidMaterial()) {
            // Returns -1 when there is no valid material layer.
            return sceneStartTime + 100000L;
        }
        return -1;
    }
}
