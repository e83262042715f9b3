/*
 * Carries what one speech listener registration needs: its id and IAiListener, the job and
 * business name it belongs to, the speech input parameters, the expected output class and an
 * integer listener type. Setters store the given references directly, with no checks.
 */
package com.youku.ai.speech.entity;

import com.youku.ai.sdk.common.entity.BaseAiOutPutParams;
import com.youku.ai.sdk.common.interfaces.IAiListener;

import java.io.Serializable;

public class ListenerParams implements Serializable {

    private static final long serialVersionUID = -4773852893372410607L;
    private String listenerId;
    private IAiListener aiListener;
    private String jobId;
    private String bizName;
    /**
     * Typed to the speech-specific input class rather than the BaseAiInputParams base.
     */
    private SpeechSearchBizInputParams speechSearchBizInputParams;
    private Class<? extends BaseAiOutPutParams> outputType;

    /**
     * A primitive int, so an unset listener type reads as 0 rather than null, unlike the Integer
     * listenerType on SpeechSearchBizInputParams.
     */
    private int listenerType;

    public IAiListener getAiListener() {
        return aiListener;
    }

    public void setAiListener(IAiListener aiListener) {
        this.aiListener = aiListener;
    }

    public SpeechSearchBizInputParams getSpeechSearchBizInputParams() {
        return speechSearchBizInputParams;
    }

    public void setSpeechSearchBizInputParams(SpeechSearchBizInputParams speechSearchBizInputParams) {
        this.speechSearchBizInputParams = speechSearchBizInputParams;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Holds a Class object bounded to BaseAiOutPutParams subtypes. Callers receive the class
     * itself, not an instance.
     */
    public Class<? extends BaseAiOutPutParams> getOutputType() {
        return outputType;
    }

    public void setOutputType(Class<? extends BaseAiOutPutParams> outputType) {
        this.outputType = outputType;
    }

    public String getListenerId() {
        return listenerId;
    }

    public void setListenerId(String listenerId) {
        this.listenerId = listenerId;
    }

    public int getListenerType() {
        return listenerType;
    }

    public void setListenerType(int listenerType) {
        this.listenerType = listenerType;
    }

    /**
     * Prints every field, rendering the listener and the input parameters through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ListenerParams{" +
                "aiListener=" + aiListener +
                ", listenerId='" + listenerId + '\'' +
                ", jobId='" + jobId + '\'' +
                ", bizName='" + bizName + '\'' +
                ", speechSearchBizInputParams=" + speechSearchBizInputParams +
                ", outputType=" + outputType +
                ", listenerType=" + listenerType +
                '}';
    }
}
