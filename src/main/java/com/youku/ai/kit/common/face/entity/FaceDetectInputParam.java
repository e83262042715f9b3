/*
 * Describes one image handed to face detection: its pixel format, raw bytes, size, source and
 * output angles, mirroring and a choice of analysis path. Values are stored in boxed types, so
 * each one is null until its setter is called. The accessors pass references through untouched.
 */
package com.youku.ai.kit.common.face.entity;

import java.io.Serializable;

public class FaceDetectInputParam implements Serializable {

    private static final long serialVersionUID = -7397752169517866886L;
    private ImagePixelFormat format;
    /**
     * The byte array is shared, not copied, so later changes made by the caller show up in this
     * object.
     */
    private byte[] data;
    /**
     * Boxed Integer and Boolean fields let null mean unset. Unboxing an unset one into an int or
     * boolean throws NullPointerException.
     */
    private Integer width;
    private Integer height;
    private Integer inputAngle;     //数据源角度
    private Integer outputAngle;    //输出角度
    private Boolean pixelMirror;    //镜像
    private Boolean useMoku;        //解析方案，true是麦咕 false是默认算法

    public FaceDetectInputParam() {
    }

    public ImagePixelFormat getFormat() {
        return format;
    }

    public void setFormat(ImagePixelFormat format) {
        this.format = format;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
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

    public Integer getInputAngle() {
        return inputAngle;
    }

    public void setInputAngle(Integer inputAngle) {
        this.inputAngle = inputAngle;
    }

    public Integer getOutputAngle() {
        return outputAngle;
    }

    public void setOutputAngle(Integer outputAngle) {
        this.outputAngle = outputAngle;
    }

    public Boolean getPixelMirror() {
        return pixelMirror;
    }

    public void setPixelMirror(Boolean pixelMirror) {
        this.pixelMirror = pixelMirror;
    }

    public Boolean getUseMoku() {
        return useMoku;
    }

    public void setUseMoku(Boolean useMoku) {
        this.useMoku = useMoku;
    }

    public enum ImagePixelFormat {

        FORMAT_Y(1),
        FORMAT_RGBA8888(2),
        FORMAT_BGRA8888(3),
        FORMAT_RGB888(4),
        FORMAT_BGR888(5),
        FORMAT_YUV420(6),
        FORMAT_NV21(7);

        /**
         * Numeric code for each format. For example, FORMAT_NV21 carries 7 while its ordinal() is
         * 6, so code that needs the number should read this field.
         */
        public int format;

        ImagePixelFormat(int format) {
            this.format = format;
        }

    }

}
