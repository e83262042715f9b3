/*
 * A rendered frame plus an optional transition: hasTransferAction() requires a non-negative
 * progress and action and a destination frame whose textureId is not -1.
 */
package com.youku.cloudvideo.bean;

public class SceneTextureFrame extends BaseDTO {
    public float transferProgress = -1f;
    public int transferAction;

    public TextureFrame transferTextureFrame;
    public TextureFrame dstTextureFrame;

    public boolean hasTransferAction() {
        return transferProgress >= 0 && transferAction >= 0 && dstTextureFrame != null && dstTextureFrame.textureId != -1;
    }
}
