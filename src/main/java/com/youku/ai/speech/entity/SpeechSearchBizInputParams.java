/*
 * Speech business input that extends BaseAiInputParams with an init flag, an action code, a
 * listener type, and nested recognition and dialog parameter objects. All fields are boxed or
 * object types, so each reads as null until its setter runs.
 */
package com.youku.ai.speech.entity;

import com.youku.ai.sdk.common.entity.BaseAiInputParams;

public class SpeechSearchBizInputParams extends BaseAiInputParams {

    private static final long serialVersionUID = -7450220140259441654L;
    //是否初始化
    private Boolean init;
    //语音的入口操作
    private Integer actionOp;

    /**
     * A boxed Integer, so null means unset. ListenerParams keeps its listener type as a primitive
     * int instead.
     */
    private Integer listenerType;

    private SpeechRecognizeParams speechRecognizeParams;//语音识别参数

    /**
     * Recognition and dialog parameters sit side by side. Nothing here requires one or the other
     * to be set.
     */
    private SpeechDialogParams speechDialogParams;//语音交互

    public Integer getActionOp() {
        return actionOp;
    }

    public void setActionOp(Integer actionOp) {
        this.actionOp = actionOp;
    }

    public SpeechRecognizeParams getSpeechRecognizeParams() {
        return speechRecognizeParams;
    }

    public void setSpeechRecognizeParams(SpeechRecognizeParams speechRecognizeParams) {
        this.speechRecognizeParams = speechRecognizeParams;
    }

    public SpeechDialogParams getSpeechDialogParams() {
        return speechDialogParams;
    }

    public void setSpeechDialogParams(final SpeechDialogParams speechDialogParams) {
        this.speechDialogParams = speechDialogParams;
    }

    public Integer getListenerType() {
        return listenerType;
    }

    public void setListenerType(final Integer listenerType) {
        this.listenerType = listenerType;
    }

    public Boolean getInit() {
        return init;
    }

    public void setInit(final Boolean init) {
        this.init = init;
    }

    /**
     * Includes the nested parameter objects through their own toString.
     */
    @Override
    public String toString() {
        return "SpeechSearchBizInputParams{" +
                "init=" + init +
                ", actionOp=" + actionOp +
                ", listenerType=" + listenerType +
                ", speechRecognizeParams=" + speechRecognizeParams +
                ", speechDialogParams=" + speechDialogParams +
                '}';
    }
}
