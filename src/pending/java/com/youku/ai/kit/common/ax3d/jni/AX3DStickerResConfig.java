/*
 * Pairs one StickerConfig with an array of AX3DStickerItemConfig entries, the same two values that
 * Ax3dEngineJni.setSticker2DFilePath takes. Both are stored by reference and are null until set.
 * Serializing an instance also needs StickerConfig to be Serializable.
 */
package com.youku.ai.kit.common.ax3d.jni;

import java.io.Serializable;

/**
 * AR特效资源配置信息
 */

public class AX3DStickerResConfig implements Serializable {

    private static final long serialVersionUID = -8318826272770004616L;
    private StickerConfig stickerConfig;
    private AX3DStickerItemConfig[] items;

    public AX3DStickerResConfig() {
    }

    public StickerConfig getStickerConfig() {
        return stickerConfig;
    }

    public void setStickerConfig(StickerConfig stickerConfig) {
        this.stickerConfig = stickerConfig;
    }

    public AX3DStickerItemConfig[] getItems() {
        return items;
    }

    public void setItems(AX3DStickerItemConfig[] items) {
        this.items = items;
    }
}
