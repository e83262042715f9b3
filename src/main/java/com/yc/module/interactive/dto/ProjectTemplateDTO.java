/*
 * Describes an interactive project template: canvas size, frame rate, version and scenes whose
 * media layers may nest. A caller sets the template directory and then calls prepare. prepare
 * walks every scene's layer tree, turns audio, img and sequence sources into paths under that
 * directory, and indexes those layers into two maps. The two getters return those maps.
 */
package com.yc.module.interactive.dto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互动项目模版
 */
public class ProjectTemplateDTO implements Serializable {
    private static transient IpChange $ipChange;

    public String templateId;
    public String name;
    public int width;
    public int height;
    public int frameRate;
    public String version;
    public ArrayList<ProjectSceneDTO> scene;

    /**
     * Prefix joined to each relative layer source. It must be set before prepare, or sources start
     * with "null/".
     */
    private String templateDirPath;
    /**
     * Keyed by the layer name, or by the nearest named parent layer or scene when the name is
     * empty. A later layer with the same key replaces the earlier one.
     */
    private HashMap<String, ProjectMediaLayerDTO> imgLayerMap = new HashMap<>();
    private HashMap<String, ProjectMediaLayerDTO> audioLayerMap = new HashMap<>();

    public void setTemplateDirPath(String templateDirPath) {
        if (AndroidInstantRuntime.support($ipChange, "26037")) {
            $ipChange.ipc$dispatch("26037", new Object[]{this, templateDirPath});
            return;
        }
        this.templateDirPath = templateDirPath;
    }

    public void prepare() {
        if (AndroidInstantRuntime.support($ipChange, "26035")) {
            $ipChange.ipc$dispatch("26035", new Object[]{this});
            return;
        }
        // scene must be non-null here. Each call prefixes sources again, so a second prepare
        // doubles the directory.
        int cnt = scene.size();
        for (int i = 0; i < cnt; i++) {
            ProjectSceneDTO sceneDTO = scene.get(i);
            if (sceneDTO.mediaLayer != null && sceneDTO.mediaLayer.size() > 0) {
                handleMedialayerList(sceneDTO.name, sceneDTO.mediaLayer);
            }
        }
    }

    private void handleMedialayerList(String sceneName, ArrayList<ProjectMediaLayerDTO> layers) {
        if (AndroidInstantRuntime.support($ipChange, "26031")) {
            $ipChange.ipc$dispatch("26031", new Object[]{this, sceneName, layers});
            return;
        }
        if (ListUtil.isEmpty(layers)) {
            return;
        }
        int cnt = layers.size();
        for (int i = 0; i < cnt; i++) {
            ProjectMediaLayerDTO layer = layers.get(i);
            // Example: with templateDirPath "/t" and source "a.mp3", the source becomes
            // "/t/a.mp3". TextUtils.equals returns false for a null sourceType, so such layers are
            // not mapped.
            if (TextUtils.equals(layer.sourceType, "audio")) {
                layer.source = templateDirPath + "/" + layer.source;
                audioLayerMap.put(TextUtils.isEmpty(layer.name) ? sceneName : layer.name, layer);
            } else if (TextUtils.equals(layer.sourceType, "img") || TextUtils.equals(layer.sourceType, "sequence")) {
                layer.source = templateDirPath + "/" + layer.source;
                imgLayerMap.put(TextUtils.isEmpty(layer.name) ? sceneName : layer.name, layer);
            }
            // Children are visited whatever this layer's type, inheriting its name or the
            // passed-down one. The isEmpty check stops the descent at leaf layers.
            handleMedialayerList(TextUtils.isEmpty(layer.name) ? sceneName : layer.name, layer.mediaLayer);
        }
    }

    /**
     * The internal map itself is returned, so changes by the caller alter the template's index.
     */
    public HashMap<String, ProjectMediaLayerDTO> getAudioLayerMap() {
        if (AndroidInstantRuntime.support($ipChange, "26027")) {
            return (HashMap<String, ProjectMediaLayerDTO>) $ipChange.ipc$dispatch("26027", new Object[]{this});
        }
        return audioLayerMap;
    }

    public HashMap<String, ProjectMediaLayerDTO> getImgLayerMap() {
        if (AndroidInstantRuntime.support($ipChange, "26030")) {
            return (HashMap<String, ProjectMediaLayerDTO>) $ipChange.ipc$dispatch("26030", new Object[]{this});
        }
        return imgLayerMap;
    }
}
