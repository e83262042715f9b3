/*
 * Mutable holder of one payment step's report: plain fields with getters and setters and no
 * checks, so any of them may be null. A step fills it either through the six-argument constructor
 * or through the setters.
 */
package com.youku.vip.lib.entity;

/**
 * What a payment step reports to the pay monitor: where it ran, its state and any error.
 */
public class BizData {

    private String channel;
    private String scene;
    private String state;
    private String type;
    private String extr;
    private String errorCode;
    private String errorMsg;
    /**
     * Kept as text; no format is enforced here.
     */
    private String utilityTime;

    /**
     * Leaves every field null, to be filled by the setters.
     */
    public BizData() {
    }

    /**
     * The argument order is channel, state, scene, errorCode, extr, type, which is not the order
     * of the fields, so callers must follow it. errorMsg and utilityTime stay null and can only be
     * set afterwards.
     */
    public BizData(String channel, String state, String scene, String errorCode, String extr, String type) {
        this.channel = channel;
        this.state = state;
        this.scene = scene;
        this.errorCode = errorCode;
        this.extr = extr;
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtr() {
        return extr;
    }

    public void setExtr(String extr) {
        this.extr = extr;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUtilityTime() {
        return utilityTime;
    }

    public void setUtilityTime(String utilityTime) {
        this.utilityTime = utilityTime;
    }
}
