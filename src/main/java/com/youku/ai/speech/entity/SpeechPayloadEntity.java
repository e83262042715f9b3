/*
 * Payload of a speech reply: a display text, a main result string, and an org.json JSONObject for
 * extra data.
 */
package com.youku.ai.speech.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SpeechPayloadEntity implements Serializable {

    private static final long serialVersionUID = 4424102065181100782L;
    private String displayText;//表面意义
    private String result;    //主要返回结果

    /**
     * Kept as a parsed JSONObject, so callers read its values through the object's get and opt
     * methods instead of parsing text.
     */
    private JSONObject dataJsonObject;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(final String displayText) {
        this.displayText = displayText;
    }

    public String getResult() {
        return result;
    }

    public void setResult(final String result) {
        this.result = result;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(final JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    /**
     * Prints the JSON object through its own toString, so the full data content appears in logs.
     */
    @Override
    public String toString() {
        return "SpeechPayloadEntity{" +
                "displayText='" + displayText + '\'' +
                ", result='" + result + '\'' +
                ", dataJsonObject=" + dataJsonObject +
                '}';
    }
}
