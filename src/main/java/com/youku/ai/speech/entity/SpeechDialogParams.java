/*
 * Dialog request data: a session id plus a map of named values, both stored by reference as given.
 */
package com.youku.ai.speech.entity;

import java.io.Serializable;
import java.util.Map;

public class SpeechDialogParams implements Serializable {
    private static final long serialVersionUID = -673432565327424499L;

    private String sessionId;

    /**
     * Values are typed Object, so readers must cast each entry to the type they expect. The map is
     * null until set.
     */
    private Map<String,Object> dialogParams;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, Object> getDialogParams() {
        return dialogParams;
    }

    public void setDialogParams(final Map<String, Object> dialogParams) {
        this.dialogParams = dialogParams;
    }

    @Override
    public String toString() {
        return "SpeechDialogParams{" +
                "sessionId='" + sessionId + '\'' +
                ", dialogParams=" + dialogParams +
                '}';
    }
}
