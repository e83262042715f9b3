/*
 * Wraps the result of a play info request: a play info or an error, depending on the constructor
 * used, and either can be replaced later. The children list starts empty under both constructors.
 */
package com.youku.playerservice.playinfo;

import java.util.ArrayList;
import java.util.List;

public class PlayInfoHolder {
    private PlayInfo playInfo;
    private PlayInfoError extraInfo;
    private List<PlayInfo> children;

    public PlayInfoHolder(PlayInfo playInfo) {
        this.playInfo = playInfo;
        children = new ArrayList<>();
    }

    public PlayInfoHolder(PlayInfoError errorInfo) {
        this.extraInfo = errorInfo;
        children = new ArrayList<>();
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Null children are ignored, so the list holds only real entries.
     */
    public void addPlayInfo(PlayInfo child) {
        if (child != null) {
            children.add(child);
        }
    }

    public PlayInfoError getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(PlayInfoError extraInfo) {
        this.extraInfo = extraInfo;
    }
}
