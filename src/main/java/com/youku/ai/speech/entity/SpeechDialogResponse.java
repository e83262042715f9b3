/*
 * Pairs a header entity with a payload entity for one dialog reply, both set and read through
 * plain accessors.
 */
package com.youku.ai.speech.entity;

import java.io.Serializable;

public class SpeechDialogResponse implements Serializable {
    private static final long serialVersionUID = -2588114477971401334L;

    private SpeechHeaderEntity speechHeaderEntity;
    /**
     * Null until setSpeechPayloadEntity is called.
     */
    private SpeechPayloadEntity speechPayloadEntity;

    public SpeechHeaderEntity getSpeechHeaderEntity() {
        return speechHeaderEntity;
    }

    public void setSpeechHeaderEntity(final SpeechHeaderEntity speechHeaderEntity) {
        this.speechHeaderEntity = speechHeaderEntity;
    }

    public SpeechPayloadEntity getSpeechPayloadEntity() {
        return speechPayloadEntity;
    }

    public void setSpeechPayloadEntity(final SpeechPayloadEntity speechPayloadEntity) {
        this.speechPayloadEntity = speechPayloadEntity;
    }

    /**
     * Prints only the header. The payload, which can hold a JSON object, does not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "SpeechDialogResponse{" +
                "speechHeaderEntity=" + speechHeaderEntity +
                '}';
    }
}
