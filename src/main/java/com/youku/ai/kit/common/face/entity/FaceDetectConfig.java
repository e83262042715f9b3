/*
 * Carries the settings used to set up face detection: a detection mode, six switches for optional
 * analyses and an initialization code. It is a serializable bean whose setters store values
 * unchecked. A new instance has a null mode, a null code and every switch off until a caller turns
 * it on.
 */
package com.youku.ai.kit.common.face.entity;

import java.io.Serializable;

public class FaceDetectConfig implements Serializable {

    /**
     * Explicit version ID keeps serialized configs readable across compatible changes; altering it
     * rejects older streams.
     */
    private static final long serialVersionUID = 4141398597310593727L;
    /**
     * Must be set explicitly, because the constructor does not pick either mode.
     */
    private DetectMode detectMode;

    private boolean supportSmile;       //微笑检测
    private boolean supportAttribute;   //人脸属性检测
    private boolean supportFace240Points;   //240点检测
    private boolean supportEyeballs;        //眼球检测
    private boolean supportFaceLiveness;    //人脸活体检测
    private boolean supportFaceRecognition; //人脸特征检测
    private String authCode;          //初始化需要的验证码

    public FaceDetectConfig() {
    }

    public DetectMode getDetectMode() {
        return detectMode;
    }

    public void setDetectMode(DetectMode detectMode) {
        this.detectMode = detectMode;
    }

    public boolean isSupportSmile() {
        return supportSmile;
    }

    public void setSupportSmile(boolean supportSmile) {
        this.supportSmile = supportSmile;
    }

    public boolean isSupportAttribute() {
        return supportAttribute;
    }

    public void setSupportAttribute(boolean supportAttribute) {
        this.supportAttribute = supportAttribute;
    }

    public boolean isSupportFace240Points() {
        return supportFace240Points;
    }

    public void setSupportFace240Points(boolean supportFace240Points) {
        this.supportFace240Points = supportFace240Points;
    }

    public boolean isSupportEyeballs() {
        return supportEyeballs;
    }

    public void setSupportEyeballs(boolean supportEyeballs) {
        this.supportEyeballs = supportEyeballs;
    }

    public boolean isSupportFaceLiveness() {
        return supportFaceLiveness;
    }

    public void setSupportFaceLiveness(boolean supportFaceLiveness) {
        this.supportFaceLiveness = supportFaceLiveness;
    }

    public boolean isSupportFaceRecognition() {
        return supportFaceRecognition;
    }

    public void setSupportFaceRecognition(boolean supportFaceRecognition) {
        this.supportFaceRecognition = supportFaceRecognition;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }


    /**
     * Java serialization writes enum constants by name. A stored mode therefore still resolves
     * correctly if these two constants are reordered, but not if one is renamed.
     */
    public enum DetectMode {
        DETECT_MODE_VIDEO,
        DETECT_MODE_IMAGE,
    }
}
