package com.youku.ai.textsearch.hotword.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Action data for a hot word. report holds an org.json JSONObject as a whole, not split into
 * fields.
 */
public class WordActionEntity implements Serializable {

    private static final long serialVersionUID = -1783769163380950815L;

    private JSONObject report;

    public JSONObject getReport() {
        return report;
    }

    public void setReport(JSONObject report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return "WordActionEntity{" +
                "report=" + report +
                '}';
    }
}
