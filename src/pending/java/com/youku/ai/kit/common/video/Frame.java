/*
 * Describes one image frame for processing. It carries a raw pixel buffer with its width, height,
 * rotation angle and mirror flag, and a texture id with its own width and height, plus per-frame
 * switches for beauty, a filter template and disabling stickers. All fields are wrapper types or
 * references, so each is null until set. Nothing here checks that the buffer size fits the given
 * width and height.
 */
package com.youku.ai.kit.common.video;

import com.youku.ai.kit.common.ax3d.jni.AIRenderTemplate;

import java.io.Serializable;

public class Frame implements Serializable {

    private static final long serialVersionUID = 5586986677412858166L;

    /**
     * 图片数据
     */
    private byte[] pixelBuffer;

    /**
     * 图片数据宽度
     */
    private Integer width;

    /**
     * 图片数据高度
     */
    private Integer height;

    /**
     * 图片角度
     */
    private Integer pixelAngle;

    /**
     * 是否镜像
     */
    private Boolean pixelMirror;

    /**
     * 纹理Id
     */
    private Integer texture;

    /**
     * 纹理图片宽度
     */
    private Integer textureWidth;

    /**
     * 纹理图片高度
     */
    private Integer textureHeight;

    /**
     * 是否使用美颜
     */
    private Boolean enableBeauty;

    /**
     * 滤镜模板
     */
    private AIRenderTemplate filterTemplate;

    /**
     * 是否禁用贴纸
     */
    private Boolean disableStikcer;

    /**
     * Returns the stored array without copying, so writes to it change this frame's data.
     */
    public byte[] getPixelBuffer() {
        return pixelBuffer;
    }

    public void setPixelBuffer(byte[] pixelBuffer) {
        this.pixelBuffer = pixelBuffer;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getPixelAngle() {
        return pixelAngle;
    }

    public void setPixelAngle(Integer pixelAngle) {
        this.pixelAngle = pixelAngle;
    }

    /**
     * A Boolean, so null is distinct from false and must be handled before unboxing.
     */
    public Boolean getPixelMirror() {
        return pixelMirror;
    }

    public void setPixelMirror(Boolean pixelMirror) {
        this.pixelMirror = pixelMirror;
    }

    public Integer getTexture() {
        return texture;
    }

    public void setTexture(Integer texture) {
        this.texture = texture;
    }

    /**
     * Texture sizes are kept apart from width and height, so the two pairs may differ, and neither
     * is derived from the other.
     */
    public Integer getTextureWidth() {
        return textureWidth;
    }

    public void setTextureWidth(Integer textureWidth) {
        this.textureWidth = textureWidth;
    }

    public Integer getTextureHeight() {
        return textureHeight;
    }

    public void setTextureHeight(Integer textureHeight) {
        this.textureHeight = textureHeight;
    }

    public Boolean getEnableBeauty() {
        return enableBeauty;
    }

    public void setEnableBeauty(Boolean enableBeauty) {
        this.enableBeauty = enableBeauty;
    }

    public AIRenderTemplate getFilterTemplate() {
        return filterTemplate;
    }

    /**
     * With a non-null template set, serializing this frame requires AIRenderTemplate to be
     * serializable too, or Java serialization throws NotSerializableException.
     */
    public void setFilterTemplate(AIRenderTemplate filterTemplate) {
        this.filterTemplate = filterTemplate;
    }

    public Boolean getDisableStikcer() {
        return disableStikcer;
    }

    public void setDisableStikcer(Boolean disableStikcer) {
        this.disableStikcer = disableStikcer;
    }
}
