/*
 * Holds two optional on/off settings, image detection and use of Moku, on top of whatever
 * BaseConfiguration carries.
 */
package com.youku.ai.kit.common.vision;

public class FaceConfiguration extends BaseConfiguration {

    private static final long serialVersionUID = -1701474962110480290L;

    /**
     * 是否检测图片
     */
    private Boolean detectImage;

    /**
     * 是否使用Moku
     */
    private Boolean useMoku;

    /**
     * Returns null when never set, so callers must handle null before unboxing it to a boolean.
     */
    public Boolean getDetectImage() {
        return detectImage;
    }

    public void setDetectImage(Boolean detectImage) {
        this.detectImage = detectImage;
    }

    public Boolean getUseMoku() {
        return useMoku;
    }

    public void setUseMoku(Boolean useMoku) {
        this.useMoku = useMoku;
    }
}
